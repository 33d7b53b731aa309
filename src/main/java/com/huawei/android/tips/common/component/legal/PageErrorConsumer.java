/*
 * Picks the screen for a failed main-frame load. A host lookup failure shows the alternate page,
 * and any other code, including HTTP statuses such as 404, shows the error page.
 */
package com.huawei.android.tips.common.component.legal;

import android.webkit.WebViewClient;

import com.huawei.android.tips.common.widget.webview.TipsWebView;

import java.util.function.Consumer;

class PageErrorConsumer implements Consumer<TipsWebView> {
    private final int errorCode;

    PageErrorConsumer(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public void accept(TipsWebView it) {
        if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
            it.showOtherPage();
        } else {
            it.showErrorPage();
        }
    }
}
