package com.huawei.android.tips.launch;

/**
 * Style resource file definitions for this library.
 */
public final class R$style {
    /**
     * Disable default constructor
     */
    private R$style() {
    }
}
