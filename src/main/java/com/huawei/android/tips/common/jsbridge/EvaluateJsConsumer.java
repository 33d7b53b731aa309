/*
 * Consumer that runs the stored script in the WebView it receives through evaluateJavascript,
 * passing the stored callback, which may be null, for the result.
 */
package com.huawei.android.tips.common.jsbridge;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.function.Consumer;

public final class EvaluateJsConsumer implements Consumer {
    public final String script;
    public final ValueCallback callback;

    @Override
    public final void accept(Object obj) {
        ((WebView) obj).evaluateJavascript(this.script, this.callback);
    }

    public EvaluateJsConsumer(String script, ValueCallback callback) {
        this.script = script;
        this.callback = callback;
    }
}
