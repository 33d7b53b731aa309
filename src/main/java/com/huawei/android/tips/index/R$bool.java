/*
 * Declares an empty final class that cannot be instantiated or subclassed.
 */
package com.huawei.android.tips.index;

/**
 * R.java中bool定义类
 */
@SuppressWarnings("all")
public final class R$bool {
    private R$bool() {
    }
}
