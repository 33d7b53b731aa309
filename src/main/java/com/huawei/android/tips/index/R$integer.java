/*
 * Declares an empty final class, with no fields and no usable constructor.
 */
package com.huawei.android.tips.index;

/**
 * R.java中integer定义类
 */
@SuppressWarnings("all")
public final class R$integer {
    private R$integer() {
    }
}
