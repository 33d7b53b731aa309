/*
 * Declares an empty final class; nothing outside it can create an instance.
 */
package com.huawei.android.tips.index;

/**
 * R.java中style定义类
 */
@SuppressWarnings("all")
public final class R$style {
    private R$style() {
    }
}
