package com.huawei.android.tips.common.jsbridge;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.Optional;

/**
 * Holds the WebView strongly until the posted task runs. A null view is skipped.
 */
public final class EvaluateJsRunnable implements Runnable {
    public final WebView view;
    public final String script;
    public final ValueCallback callback;

    @Override
    public final void run() {
        WebView webView = this.view;
        Optional.ofNullable(webView).ifPresent(new EvaluateJsConsumer(this.script, this.callback));
    }

    public EvaluateJsRunnable(WebView webView, String str, ValueCallback valueCallback) {
        this.view = webView;
        this.script = str;
        this.callback = valueCallback;
    }
}
