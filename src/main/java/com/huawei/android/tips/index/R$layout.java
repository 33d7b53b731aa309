/*
 * Declares an empty final class that is neither instantiable nor extendable.
 */
package com.huawei.android.tips.index;

/**
 * R.java中layout定义类
 */
@SuppressWarnings("all")
public final class R$layout {
    private R$layout() {
    }
}
