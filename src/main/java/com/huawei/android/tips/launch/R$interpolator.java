package com.huawei.android.tips.launch;

/**
 * Interpolator resource file definitions for this library.
 */
public final class R$interpolator {
    /**
     * Disable default constructor
     */
    private R$interpolator() {
    }
}
