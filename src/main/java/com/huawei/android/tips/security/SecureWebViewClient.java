package com.huawei.android.tips.security;

import android.net.http.SslError;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.android.tips.utils.LogUtils;

/**
 * WebViewClient of the older web screens: certificate errors are never passed, and a WebView whose
 * render process died is taken out of its parent and destroyed, then the screen builds a new one.
 */
public abstract class SecureWebViewClient extends WebViewClient {
    private static final String TAG = "SecureWebViewClient";

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        LogUtils.e(TAG, "ssl error, cancel loading");
        handler.cancel();
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        LogUtils.e(TAG, "render process gone, recreate webview");
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.destroy();
        recreateWebView();
        return true;
    }

    /**
     * Builds a new WebView in place of the destroyed one.
     */
    protected abstract void recreateWebView();
}
