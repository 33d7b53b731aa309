package com.huawei.android.tips.launch;

/**
 * Animator resource file definitions for this library.
 */
public final class R$animator {
    /**
     * Disable default constructor
     */
    private R$animator() {
    }
}
