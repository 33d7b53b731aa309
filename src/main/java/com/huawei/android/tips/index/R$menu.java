/*
 * Declares an empty final class; the private constructor blocks creating instances.
 */
package com.huawei.android.tips.index;

/**
 * R.java中menu定义类
 */
@SuppressWarnings("all")
public final class R$menu {
    private R$menu() {
    }
}
