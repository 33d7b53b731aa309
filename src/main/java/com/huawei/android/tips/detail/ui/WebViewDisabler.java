/*
 * Turns off the web view's scroll-to-start behaviour by calling setScrollToStartEnabled(false);
 * the shared INSTANCE holds no state, so it can be reused across views.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.common.widget.webview.TipsWebView;

import java.util.function.Consumer;

/**
 * 关闭 WebView 的滚动到起始位置功能
 *
 */
public final class WebViewDisabler implements Consumer<TipsWebView> {
    public static final WebViewDisabler INSTANCE = new WebViewDisabler();

    private WebViewDisabler() {}

    @Override
    public void accept(TipsWebView webView) {
        webView.setScrollToStartEnabled(false);
    }
}
