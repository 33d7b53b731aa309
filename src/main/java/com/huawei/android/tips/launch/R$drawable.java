package com.huawei.android.tips.launch;

/**
 * Drawable resource file definitions for this library.
 */
public final class R$drawable {
    /**
     * Disable default constructor
     */
    private R$drawable() {
    }
}
