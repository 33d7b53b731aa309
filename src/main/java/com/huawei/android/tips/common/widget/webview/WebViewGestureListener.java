package com.huawei.android.tips.common.widget.webview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Watches the touches on a TipsWebView: a touch on the page takes the page's focus away from any
 * other view, so an open soft keyboard elsewhere gives way to the page.
 */
class WebViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final TipsWebView tipsWebView;

    WebViewGestureListener(TipsWebView tipsWebView) {
        this.tipsWebView = tipsWebView;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        if (tipsWebView.getWebView() != null && !tipsWebView.getWebView().hasFocus()) {
            tipsWebView.getWebView().requestFocus();
        }
        return false;
    }
}
