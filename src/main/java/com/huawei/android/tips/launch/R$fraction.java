package com.huawei.android.tips.launch;

/**
 * Fraction resource file definitions for this library.
 */
public final class R$fraction {
    /**
     * Disable default constructor
     */
    private R$fraction() {
    }
}
