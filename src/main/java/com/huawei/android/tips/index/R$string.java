/*
 * Declares an empty final class, sealed by final and a private constructor.
 */
package com.huawei.android.tips.index;

/**
 * R.java中string定义类
 */
@SuppressWarnings("all")
public final class R$string {
    private R$string() {
    }
}
