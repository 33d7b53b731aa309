/*
 * Consumer that, given a WebView, queues an EvaluateJsRunnable on it with View.post, so the script
 * is evaluated later on that view's UI thread.
 */
package com.huawei.android.tips.common.jsbridge;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.function.Consumer;

public final class PostEvaluateConsumer implements Consumer {
    public final String script;
    public final ValueCallback callback;

    @Override
    public final void accept(Object obj) {
        WebView webView = (WebView) obj;
        webView.post(new EvaluateJsRunnable(webView, this.script, this.callback));
    }

    public PostEvaluateConsumer(String script, ValueCallback callback) {
        this.script = script;
        this.callback = callback;
    }
}
