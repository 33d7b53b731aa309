/*
 * Pushes current platform info to a TipsJsBridge: it loads runtime info for the bridge using the
 * held fragment's activity, then sends the PLATFORM_INFO_CHANGE event with that info.
 */
package com.huawei.android.tips.detail.ui;

import androidx.fragment.app.Fragment;

import com.huawei.android.tips.common.jsbridge.AppEvent;
import com.huawei.android.tips.common.jsbridge.JsInitInfoManager;
import com.huawei.android.tips.common.jsbridge.TipsJsBridge;

import java.util.function.Consumer;

/**
 * 向Js推送环境信息
 */
public final class PlatformInfoPusher implements Consumer {
    private final Fragment fragment;

    public PlatformInfoPusher(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object obj) {
        TipsJsBridge bridge = (TipsJsBridge) obj;
        // getActivity can return null once the fragment is detached, and it is passed on
        // unchecked.
        JsInitInfoManager.getInstance().loadRuntimeInfo(bridge, fragment.getActivity());
        bridge.callJsWithEvent(AppEvent.PLATFORM_INFO_CHANGE, JsInitInfoManager.getPlatformInfo());
    }
}
