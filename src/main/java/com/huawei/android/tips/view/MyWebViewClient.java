/*
 * Forwards the WebView's page-start, page-finish and error events to the IManualWebviewCallback
 * given at construction, each after the base WebViewClient handling, and lets that callback decide
 * whether a URL load is taken over. Without a callback, the events stop at the base class and link
 * handling uses WebViewClient's default.
 */
package com.huawei.android.tips.view;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.android.tips.serive.common.IManualWebviewCallback;

/**
 * Hands the manual page's loading events to the screen that shows it (the counterpart of
 * MyWebChromeClient for progress).
 */
public class MyWebViewClient extends WebViewClient {
    /**
     * May stay null; each forwarding method checks it before use.
     */
    private IManualWebviewCallback callback = null;

    public MyWebViewClient(IManualWebviewCallback pageCallback) {
        callback = pageCallback;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (callback != null) {
            callback.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (callback != null) {
            callback.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (callback != null) {
            callback.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * With a callback, the base method is skipped, so the callback's answer alone decides: false
     * lets the WebView load the url itself, true stops that load.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (callback != null) {
            return callback.shouldOverrideUrlLoading(view, url);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
