/*
 * Holds a callback index and a string list, and on accept sends both to the given bridge through
 * callJsWithCallbackIndex with a trailing 0, so JS gets the list as the reply to that index.
 */
package com.huawei.android.tips.detail.jsbridge.module;

import com.huawei.android.tips.common.jsbridge.TipsJsBridge;

import java.util.List;
import java.util.function.Consumer;

/**
 * 通过回调索引将列表数据返回给 JS
 */
public final class CallbackIndexConsumer implements Consumer<TipsJsBridge> {
    public final String callbackIndex;

    public final List<String> data;

    public CallbackIndexConsumer(String callbackIndex, List<String> data) {
        this.callbackIndex = callbackIndex;
        this.data = data;
    }

    @Override
    public void accept(TipsJsBridge bridge) {
        bridge.callJsWithCallbackIndex(callbackIndex, data, 0);
    }
}
