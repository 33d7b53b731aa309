/*
 * Disables the web view's scroll-to-start behaviour while a window dialog is shown and enables it
 * again when the dialog closes.
 */
package com.huawei.android.tips.common.component.legal;

import com.huawei.android.tips.common.widget.webview.TipsWebView;

import java.util.function.Consumer;

class WebViewToggleConsumer implements Consumer<TipsWebView> {
    private final boolean hidden;

    WebViewToggleConsumer(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public void accept(TipsWebView it) {
        it.setScrollToStartEnabled(!hidden);
    }
}
