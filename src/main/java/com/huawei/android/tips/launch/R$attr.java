package com.huawei.android.tips.launch;

/**
 * Attrs resource file definitions for this library.
 */
public final class R$attr {
    /**
     * Disable default constructor
     */
    private R$attr() {
    }
}
