/*
 * Runnable that evaluates a script in a captured WebView when run; PostEvaluateConsumer posts it
 * to that same view.
 */
package com.huawei.android.tips.common.jsbridge;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.Optional;

public final class EvaluateJsRunnable implements Runnable {
    public final WebView view;
    public final String script;
    public final ValueCallback callback;

    @Override
    public final void run() {
        // A null view makes run do nothing.
        Optional.ofNullable(this.view).ifPresent(new EvaluateJsConsumer(this.script, this.callback));
    }

    public EvaluateJsRunnable(WebView view, String script, ValueCallback callback) {
        this.view = view;
        this.script = script;
        this.callback = callback;
    }
}
