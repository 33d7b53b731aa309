/*
 * Declares an empty final class, non-instantiable through its private constructor.
 */
package com.huawei.android.tips.index;

/**
 * R.java中drawable定义类
 */
@SuppressWarnings("all")
public final class R$drawable {
    private R$drawable() {
    }
}
