/*
 * Declares an empty final class whose only member is a private constructor.
 */
package com.huawei.android.tips.index;

/**
 * R.java中mipmap定义类
 */
@SuppressWarnings("all")
public final class R$mipmap {
    private R$mipmap() {
    }
}
