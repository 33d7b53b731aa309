/*
 * Reveals the activity's web view once a page becomes visible. It acts on the activity field
 * rather than its argument, which are the same object at the call site.
 */
package com.huawei.android.tips.common.component.legal;

import com.huawei.android.tips.common.widget.webview.TipsWebView;

import java.util.function.Consumer;

class PageVisibleConsumer implements Consumer<TipsWebView> {
    private final LegalActivity activity;

    PageVisibleConsumer(LegalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(TipsWebView it) {
        activity.webView.showWebView();
    }
}
