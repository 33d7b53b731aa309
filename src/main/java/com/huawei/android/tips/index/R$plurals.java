/*
 * Declares an empty final class that cannot be instantiated from outside.
 */
package com.huawei.android.tips.index;

/**
 * R.java中plurals定义类
 */
@SuppressWarnings("all")
public final class R$plurals {
    private R$plurals() {
    }
}
