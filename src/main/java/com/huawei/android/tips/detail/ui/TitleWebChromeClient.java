/*
 * Takes page titles and full-screen events from the WebView of a SingleCardFragment and updates
 * that fragment. Titles go to the parent detail fragment as its page title unless an outside card
 * is shown, and a full-screen callback is kept in the fragment's fullScreenCallback until the view
 * is hidden.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.detail.R;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 页面标题接收，并设置为标题栏标题。
 */
class TitleWebChromeClient extends WebChromeClient {
    final SingleCardFragment fragment;

    TitleWebChromeClient(SingleCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (fragment.isOutsideCardShown()) {
            return;
        }

        String defaultTitle = fragment.getString(R.string.common_tips_box);
        // A title that is itself an http or https URL, or any title after a failed load, is
        // replaced with the tips box string.
        if (URLUtil.isHttpsUrl(title) || URLUtil.isHttpUrl(title) || fragment.loadFailed) {
            fragment.getParentDetailFragment().ifPresent(new PageTitleSetter(defaultTitle));
            return;
        }

        fragment.getParentDetailFragment().ifPresent(new PageTitleSetter(title));
    }

    /**
     * The page's video went full screen (TipsWebView shows it); the card page remembers how to
     * leave it.
     */
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        fragment.fullScreenCallback = callback;
    }

    @Override
    public void onHideCustomView() {
        // Cleared on hide so the fragment no longer holds a callback for a full-screen view that
        // has ended.
        fragment.fullScreenCallback = null;
    }
}
