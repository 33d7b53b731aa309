/*
 * Loads a fixed URL into a web view through setUrl. openUrl uses it once it has decided the page
 * can be shown.
 */
package com.huawei.android.tips.common.component.legal;

import com.huawei.android.tips.common.widget.webview.TipsWebView;

import java.util.function.Consumer;

class LoadUrlConsumer implements Consumer<TipsWebView> {
    private final String url;

    LoadUrlConsumer(String url) {
        this.url = url;
    }

    @Override
    public void accept(TipsWebView it) {
        it.setUrl(url);
    }
}
