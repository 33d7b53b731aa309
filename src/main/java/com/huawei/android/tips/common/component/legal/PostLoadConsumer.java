/*
 * Queues a LoadContentRunnable on the web view's message queue, so fetching and opening the legal
 * URL starts after the view's pending work.
 */
package com.huawei.android.tips.common.component.legal;

import com.huawei.android.tips.common.widget.webview.TipsWebView;

import java.util.function.Consumer;

class PostLoadConsumer implements Consumer<TipsWebView> {
    private final LegalActivity activity;

    PostLoadConsumer(LegalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(TipsWebView it) {
        it.post(new LoadContentRunnable(activity));
    }
}
