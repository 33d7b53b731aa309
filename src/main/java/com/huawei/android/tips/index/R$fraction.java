/*
 * Declares an empty final class that cannot be instantiated or extended.
 */
package com.huawei.android.tips.index;

/**
 * R.java中fraction定义类
 */
@SuppressWarnings("all")
public final class R$fraction {
    private R$fraction() {
    }
}
