package com.huawei.android.tips.launch;

/**
 * Layout resource file definitions for this library.
 */
public final class R$layout {
    /**
     * Disable default constructor
     */
    private R$layout() {
    }
}
