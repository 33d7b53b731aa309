/*
 * Prepares a WebView for showing tip pages. It focuses the view, hides its scroll bars and
 * attaches any given clients. It then applies one fixed set of WebSettings and tags the user agent
 * with the app's package name. A null WebView makes initWebView do nothing.
 */
package com.huawei.android.tips.common.widget.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.AppGlobal;

import java.util.Optional;

/**
 * WebView帮助类
 *
 */
final class TipsWebViewUtils {
    private static final String KEY_HW_TIPS_APP_ID = "hwtips_appId";

    private static final String SEPARATOR_SPACE = " ";

    private static final String SEPARATOR_SLASH = "/";

    private TipsWebViewUtils() {
    }

    /**
     * Appends a space, the key, a slash and the package name: an agent "A" becomes "A
     * hwtips_appId/" followed by the package name.
     */
    private static String appendTipsInfo(@NonNull String userAgent) {
        return StringUtils.newStringBuilder().append(userAgent)
                .append(SEPARATOR_SPACE)
                .append(KEY_HW_TIPS_APP_ID)
                .append(SEPARATOR_SLASH)
                .append(AppGlobal.getContext().getPackageName())
                .toString();
    }

    /**
     * 初始化WebView
     */
    static void initWebView(WebView webView, WebViewClient webViewClient, WebChromeClient webChromeClient) {
        // Optional.map turns a null return from getSettings into an empty result, so the settings
        // block below is skipped in that case.
        Optional.ofNullable(webView).map(view -> {
            view.requestFocus();

            view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            view.setHorizontalScrollBarEnabled(false);
            view.setVerticalScrollBarEnabled(false);

            // A null client leaves the view's current client in place rather than clearing it.
            Optional.ofNullable(webViewClient).ifPresent(view::setWebViewClient);
            Optional.ofNullable(webChromeClient).ifPresent(view::setWebChromeClient);
            return view.getSettings();
        }).ifPresent(settings -> {
            settings.setBlockNetworkLoads(false);
            settings.setBlockNetworkImage(false);
            //javascript支持
            settings.setJavaScriptEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setUseWideViewPort(false);
            settings.setLoadWithOverviewMode(true);

            // 开启 DOM storage 功能
            settings.setDomStorageEnabled(true);

            //开启database storage API功能
            settings.setDatabaseEnabled(true);

            // App cache, file and content access, universal and file-URL access from file pages,
            // geolocation and password saving are all switched off. Further down, mixed content is
            // set to never load.
            settings.setAppCacheEnabled(false);
            settings.setBuiltInZoomControls(false);
            settings.setSupportZoom(true);
            settings.setAllowFileAccess(false);
            settings.setAllowContentAccess(false);
            settings.setGeolocationEnabled(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setMediaPlaybackRequiresUserGesture(false);
            settings.setDisplayZoomControls(true);
            settings.setTextZoom(100);
            settings.setSupportMultipleWindows(false);
            //适应内容大小
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            settings.setLoadsImagesAutomatically(true);
            settings.setBlockNetworkImage(false);
            //设置编码格式
            settings.setDefaultTextEncodingName("UTF-8");
            settings.setNeedInitialFocus(true);
            //设置混合模式
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

            // Reads the current agent back before appending, so each call on the same view adds
            // another token.
            settings.setUserAgentString(appendTipsInfo(settings.getUserAgentString()));
            settings.setSavePassword(false);
        });
    }
}
