package com.huawei.android.tips.launch;

/**
 * Bool resource file definitions for this library.
 */
public final class R$bool {
    /**
     * Disable default constructor
     */
    private R$bool() {
    }
}
