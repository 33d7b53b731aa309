/*
 * Declares an empty final class; its private constructor stops outside instantiation.
 */
package com.huawei.android.tips.index;

/**
 * R.java中id定义类
 */
@SuppressWarnings("all")
public final class R$id {
    private R$id() {
    }
}
