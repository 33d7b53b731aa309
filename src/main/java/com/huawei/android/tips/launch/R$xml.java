package com.huawei.android.tips.launch;

/**
 * Xml resource file definitions for this library.
 */
public final class R$xml {
    /**
     * Disable default constructor
     */
    private R$xml() {
    }
}
