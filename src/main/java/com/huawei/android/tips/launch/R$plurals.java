package com.huawei.android.tips.launch;

/**
 * Plurals resource file definitions for this library.
 */
public final class R$plurals {
    /**
     * Disable default constructor
     */
    private R$plurals() {
    }
}
