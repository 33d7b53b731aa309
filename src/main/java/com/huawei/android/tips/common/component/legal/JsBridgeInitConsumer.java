/*
 * Refreshes the page's JavaScript bridge for the activity. It first loads runtime information into
 * the bridge, then sends the platform information to the page as a PLATFORM_INFO_CHANGE event.
 * LegalActivity runs it after each window-state update.
 */
package com.huawei.android.tips.common.component.legal;

import com.huawei.android.tips.common.jsbridge.AppEvent;
import com.huawei.android.tips.common.jsbridge.JsInitInfoManager;
import com.huawei.android.tips.common.jsbridge.TipsJsBridge;

import java.util.function.Consumer;

class JsBridgeInitConsumer implements Consumer<TipsJsBridge> {
    private final LegalActivity activity;

    JsBridgeInitConsumer(LegalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(TipsJsBridge jsBridge) {
        JsInitInfoManager.getInstance().loadRuntimeInfo(jsBridge, activity);
        jsBridge.callJsWithEvent(AppEvent.PLATFORM_INFO_CHANGE, JsInitInfoManager.getPlatformInfo());
    }
}
