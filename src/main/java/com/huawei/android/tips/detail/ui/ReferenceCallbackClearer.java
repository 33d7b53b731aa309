/*
 * Detaches a ReferenceJsModule's reference callback by setting it to null; INSTANCE is the one
 * shared object, and a non-module argument throws ClassCastException.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.detail.jsbridge.module.ReferenceJsModule;

import java.util.function.Consumer;

public final class ReferenceCallbackClearer implements Consumer {
    public static final ReferenceCallbackClearer INSTANCE = new ReferenceCallbackClearer();

    private ReferenceCallbackClearer() {
    }

    @Override
    public final void accept(Object obj) {
        ReferenceJsModule module = (ReferenceJsModule) obj;
        module.setReferenceCallback(null);
    }
}
