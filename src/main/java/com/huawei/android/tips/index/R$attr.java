/*
 * Declares an empty final class, with no fields and a private constructor.
 */
package com.huawei.android.tips.index;

/**
 * R.java中attr定义类
 */
@SuppressWarnings("all")
public final class R$attr {
    private R$attr() {
    }
}
