/*
 * Declares an empty final class; the private constructor prevents any instance from being made.
 */
package com.huawei.android.tips.index;

/**
 * R.java中animator定义类
 */
@SuppressWarnings("all")
public final class R$animator {
    private R$animator() {
    }
}
