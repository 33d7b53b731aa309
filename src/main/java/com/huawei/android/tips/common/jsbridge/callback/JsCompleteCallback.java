package com.huawei.android.tips.common.jsbridge.callback;

/**
 * Told when the page says it has finished its first rendering.
 */
public interface JsCompleteCallback {
    void onJsComplete();
}
