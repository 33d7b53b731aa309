package com.huawei.android.tips.launch;

/**
 * Integer resource file definitions for this library.
 */
public final class R$integer {
    /**
     * Disable default constructor
     */
    private R$integer() {
    }
}
