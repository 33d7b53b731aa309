package com.huawei.android.tips.launch;

/**
 * Id resource file definitions for this library.
 */
public final class R$id {
    /**
     * Disable default constructor
     */
    private R$id() {
    }
}
