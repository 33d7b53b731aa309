/*
 * Declares an empty final class whose private constructor blocks creating instances.
 */
package com.huawei.android.tips.index;

/**
 * R.java中anim定义类
 */
@SuppressWarnings("all")
public final class R$anim {
    private R$anim() {
    }
}
