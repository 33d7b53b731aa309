/*
 * Stateless shared consumer that turns on scroll-to-start for the TipsWebView it receives; the
 * private constructor leaves INSTANCE as the only instance.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.common.widget.webview.TipsWebView;

import java.util.function.Consumer;

public final class EnableWebScroll implements Consumer {
    public static final EnableWebScroll INSTANCE = new EnableWebScroll();

    private EnableWebScroll() {
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        ((TipsWebView) obj).setScrollToStartEnabled(true);
    }
}
