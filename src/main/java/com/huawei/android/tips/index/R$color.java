/*
 * Declares an empty final class; nothing outside it can create an instance.
 */
package com.huawei.android.tips.index;

/**
 * R.java中color定义类
 */
@SuppressWarnings("all")
public final class R$color {
    private R$color() {
    }
}
