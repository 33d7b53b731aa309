package com.huawei.android.tips.serive.common;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * manual webview callback
 */
public interface IManualWebviewCallback {
    /**
     * Notify the host application that a page has finished loading.
     *
     * @param view the webView
     * @param url  the url
     */
    void onPageFinished(WebView view, String url);

    /**
     * Notify the host application that a page has started loading.
     *
     * @param view    the web view
     * @param url     the url
     * @param favicon the favorite icon
     */
    void onPageStarted(WebView view, String url, Bitmap favicon);

    /**
     * Tell the host application the current progress of loading a page.
     *
     * @param view        the web view
     * @param newProgress the new progress
     */
    void onProgressChanged(WebView view, int newProgress);

    /**
     * Report an error to the host application.
     *
     * @param view        the web view
     * @param errorCode   the error code
     * @param description description
     * @param failingUrl  the fail url
     */
    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    /**
     * Give the host application a chance to take over the control when a new url is about to be
     * loaded in the current webView.
     *
     * @param view the web view
     * @param url  the url
     * @return true means the host application handles the url, while return false means the current
     * webView handles the url.
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);
}
