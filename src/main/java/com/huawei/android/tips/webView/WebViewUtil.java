/*
 * Configures Android WebView objects through static methods that keep no state of their own.
 * initSettings enables JavaScript, DOM storage, databases and the app cache, turns off file,
 * content and geolocation access, and picks the cache mode through setCacheMode from the current
 * network state. initWebView sets focus and scroll bars, attaches the given clients, sets a
 * database path before KitKat and removes built-in JavaScript bridges on API 11 to 16.
 */
package com.huawei.android.tips.webView;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.android.tips.serive.AppContext;
import com.huawei.android.tips.utils.UiUtils;

import java.io.File;

/**
 * This is the utility class for webview.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WebViewUtil {

    /**
     * Initialize some settings
     *
     * @param webSetting   WebSetting object
     * @param webViewCache the cache directory
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void initSettings(WebSettings webSetting, String webViewCache) {
        webSetting.setBlockNetworkLoads(false);
        webSetting.setBlockNetworkImage(false);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setUseWideViewPort(false);
        // The cache mode is fixed when this runs and does not follow later connectivity changes
        // unless setCacheMode is called again.
        setCacheMode(webSetting);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        // A null path keeps the WebView default; an empty string, unlike in setCachePath, is still
        // passed on.
        if (webViewCache != null) {
            webSetting.setAppCachePath(webViewCache);
        }
        webSetting.setAppCacheEnabled(true);
        webSetting.setRenderPriority(WebSettings.RenderPriority.NORMAL);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setDomStorageEnabled(true);
        webSetting.setSupportZoom(true);
        webSetting.setAllowFileAccess(false);
        webSetting.setAllowContentAccess(false);
        webSetting.setGeolocationEnabled(false);
    }

    /**
     * Set cache mode
     *
     * @param webSetting WebSetting object
     */
    public static void setCacheMode(WebSettings webSetting) {
        // Only a network state of -1 counts as offline. Offline, LOAD_CACHE_ELSE_NETWORK serves
        // cached copies even when expired; online, LOAD_DEFAULT follows normal HTTP caching.
        boolean isOnline = UiUtils.getNetWorkState(AppContext.getInstance().getApplication()) != -1;
        if (isOnline) {
            webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

    /**
     * Set cache path
     *
     * @param webSetting WebSetting object
     * @param path       path
     */
    public static void setCachePath(WebSettings webSetting, String path) {
        // With null settings or an empty path the call does nothing, so any earlier cache path
        // stays in effect.
        if (webSetting == null || TextUtils.isEmpty(path)) {
            return;
        }
        webSetting.setAppCachePath(path);
    }

    /**
     * Initializing WebView
     *
     * @param webView          WebView obj
     * @param webViewClient    WebViewClient obj
     * @param webChromeClient  WebChromeClient obj
     */
    @SuppressLint("NewApi")
    public static void initWebView(WebView webView, WebViewClient webViewClient, WebChromeClient webChromeClient) {
        webView.requestFocus();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);

        WebSettings webSettings = webView.getSettings();
        webSettings.setDatabaseEnabled(true);
        webSettings.setSavePassword(false);

        // Below KitKat the database location is set by hand, next to the app's files directory: a
        // files dir of /data/data/app/files gives /data/data/app/databases.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            String dir = webView.getContext().getFilesDir().getParent();
            webSettings.setDatabasePath(dir + File.separator + "databases");
        }

        // On API 11 to 16 these interfaces are present by default; removing them stops page
        // scripts from calling Java objects through them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
    }

}
