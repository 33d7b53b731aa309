package com.huawei.android.tips.detail.ui;

import android.view.View;

import com.huawei.android.tips.common.widget.webview.TipsWebView;

import java.util.function.Consumer;

/**
 * While a popup dialog covers the web page, the page is hidden from accessibility services.
 */
public final class WebViewDialogStateSetter implements Consumer<TipsWebView> {
    private final boolean isShow;

    public WebViewDialogStateSetter(boolean isShow) {
        this.isShow = isShow;
    }

    @Override
    public void accept(TipsWebView webView) {
        webView.setImportantForAccessibility(isShow
            ? View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS : View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
    }
}
