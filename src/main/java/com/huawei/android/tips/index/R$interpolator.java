/*
 * Declares an empty final class whose private constructor forbids creating instances.
 */
package com.huawei.android.tips.index;

/**
 * R.java中interpolator定义类
 */
@SuppressWarnings("all")
public final class R$interpolator {
    private R$interpolator() {
    }
}
