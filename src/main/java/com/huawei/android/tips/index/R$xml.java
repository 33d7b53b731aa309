package com.huawei.android.tips.index;

/**
 * R.java中xml定义类
 */
@SuppressWarnings("all")
public final class R$xml {
    /**
     * Declares an empty final class whose private constructor blocks creating instances.
     */
    private R$xml() {
    }
}
