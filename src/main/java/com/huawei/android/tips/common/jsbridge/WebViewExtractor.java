/*
 * Stateless shared Function mapping a WeakReference to a TipsWebView onto an Optional of its inner
 * WebView. The Optional is empty when the reference has been cleared.
 */
package com.huawei.android.tips.common.jsbridge;

import com.huawei.android.tips.common.widget.webview.TipsWebView;

import java.lang.ref.WeakReference;
import java.util.Optional;
import java.util.function.Function;

public final class WebViewExtractor implements Function {
    public static final WebViewExtractor INSTANCE = new WebViewExtractor();

    @Override
    public final Object apply(Object obj) {
        return Optional.ofNullable((TipsWebView) ((WeakReference) obj).get()).map(TipsWebView::getWebView);
    }

    private WebViewExtractor() {
    }
}
