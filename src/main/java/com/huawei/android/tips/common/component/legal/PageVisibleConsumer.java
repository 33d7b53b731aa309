package com.huawei.android.tips.common.component.legal;

import com.huawei.android.tips.common.widget.webview.TipsWebView;

import java.util.function.Consumer;

/**
 * Reveals the activity's web view once a page commits without a prior failure.
 */
class PageVisibleConsumer implements Consumer<TipsWebView> {
    private final LegalActivity clientRef;

    PageVisibleConsumer(LegalActivity client) {
        this.clientRef = client;
    }

    @Override
    public void accept(TipsWebView it) {
        clientRef.webView.showWebView();
    }
}
