/*
 * Removes the reference callback from a ReferenceJsModule by setting it to null; the shared
 * INSTANCE holds no state, so one object serves every caller.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.detail.jsbridge.module.ReferenceJsModule;

import java.util.function.Consumer;

/**
 * 清除ReferenceJsModule的回调
 */
public final class ReferenceCallbackClearer2 implements Consumer {
    public static final ReferenceCallbackClearer2 INSTANCE = new ReferenceCallbackClearer2();

    private ReferenceCallbackClearer2() {
    }

    @Override
    public void accept(Object obj) {
        ReferenceJsModule referenceModule = (ReferenceJsModule) obj;
        referenceModule.setReferenceCallback(null);
    }
}
