/*
 * Forwards WebView page-load progress, from 0 to 100, to the callback given at construction. With
 * a null callback, progress is simply dropped.
 */
package com.huawei.android.tips.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.huawei.android.tips.serive.common.IManualWebviewCallback;

/**
 * 手册加载进度回调给调用服务
 */
public class MyWebChromeClient extends WebChromeClient {

    private IManualWebviewCallback callback = null;

    public MyWebChromeClient(IManualWebviewCallback progressCallback) {
        callback = progressCallback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (callback != null) {
            callback.onProgressChanged(view, newProgress);
        }
    }
}
