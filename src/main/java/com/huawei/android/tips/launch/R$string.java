package com.huawei.android.tips.launch;

/**
 * String resource file definitions for this library.
 */
public final class R$string {
    /**
     * Disable default constructor
     */
    private R$string() {
    }
}
