/*
 * Clears a MobileTipsModule's mobile network callback by setting it to null; the argument must be
 * a MobileTipsModule, or the cast throws.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.common.jsbridge.module.MobileTipsModule;

import java.util.function.Consumer;

/**
 * 移动网络回调——清空
 */
public final class MobileNetCallbackClearer implements Consumer {
    public static final MobileNetCallbackClearer INSTANCE = new MobileNetCallbackClearer();

    private MobileNetCallbackClearer() {
    }

    @Override
    public void accept(Object obj) {
        MobileTipsModule module = (MobileTipsModule) obj;
        module.setMobileNetCallback(null);
    }
}
