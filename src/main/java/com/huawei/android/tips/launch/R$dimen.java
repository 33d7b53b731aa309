package com.huawei.android.tips.launch;

/**
 * Dimen resource file definitions for this library.
 */
public final class R$dimen {
    /**
     * Disable default constructor
     */
    private R$dimen() {
    }
}
