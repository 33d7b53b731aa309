package com.huawei.android.tips.launch;

/**
 * Mipmap resource file definitions for this library.
 */
public final class R$mipmap {
    /**
     * Disable default constructor
     */
    private R$mipmap() {
    }
}
