package com.huawei.android.tips.launch;

/**
 * Color resource file definitions for this library.
 */
public final class R$color {
    /**
     * Disable default constructor
     */
    private R$color() {
    }
}
