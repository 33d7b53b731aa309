/*
 * Declares an empty final class whose only member is a private constructor.
 */
package com.huawei.android.tips.index;

/**
 * R.java中dimen定义类
 */
@SuppressWarnings("all")
public final class R$dimen {
    private R$dimen() {
    }
}
