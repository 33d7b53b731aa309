package com.huawei.android.tips.launch;

/**
 * Anim resource file definitions for this library.
 */
public final class R$anim {
    /**
     * Disable default constructor
     */
    private R$anim() {
    }
}
