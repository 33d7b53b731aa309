package com.huawei.android.tips.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.android.tips.common.cache.HtmlZipCacheManager;
import com.huawei.android.tips.common.config.CommonConfig;
import com.huawei.android.tips.common.widget.webview.UrlWhitelist;
import com.huawei.android.tips.url.UrlUtils;
import com.huawei.android.tips.utils.UiUtils;
import com.huawei.android.tips.webView.WebViewUtil;

import java.util.Locale;
import java.util.Map;

/**
 * WebView setup of the older web pages, on top of {@link WebViewUtil}: settings, clients, loads
 * and the check which links belong to the app's own content.
 */
public final class WebViewHelper {
    private static final String SCHEME_HTTP = "http";

    private static final String SCHEME_HTTPS = "https";

    private static final String SCHEME_FILE = "file";

    private WebViewHelper() {
    }

    /**
     * Loads a page; nothing happens without a WebView or URL.
     *
     * @param webView WebView
     * @param url     URL
     */
    public static void loadUrl(WebView webView, String url) {
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        webView.loadUrl(url);
    }

    /**
     * Sets the clients and the view options ({@link WebViewUtil#initWebView}).
     *
     * @param webView       WebView
     * @param webViewClient client
     * @param chromeClient  chrome client
     */
    public static void setup(WebView webView, WebViewClient webViewClient, WebChromeClient chromeClient) {
        WebViewUtil.initWebView(webView, webViewClient, chromeClient);
    }

    /**
     * The page settings of {@link WebViewUtil#initSettings} (JavaScript and storage on, file and
     * content access off, no zoom buttons), with the cache mode after the network. Set here rather
     * than through WebViewUtil, whose network check needs the older application object.
     *
     * @param settings settings
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void initSettings(WebSettings settings) {
        settings.setBlockNetworkLoads(false);
        settings.setBlockNetworkImage(false);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setGeolocationEnabled(false);
        resetCacheMode(settings);
    }

    /**
     * Chooses the cache mode after the network state: online the normal mode, offline cached
     * pages even when stale.
     *
     * @param settings settings
     */
    public static void resetCacheMode(WebSettings settings) {
        Context context = UiUtils.getContext();
        boolean online = context != null && UiUtils.getNetWorkState(context) != -1;
        settings.setCacheMode(online ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    /**
     * Settings of a card page: the card may be shown from its unpacked offline package, so file
     * URLs may load (not across files: the package's pages stay apart from other files).
     *
     * @param settings settings
     * @param cardId   card id (the package folder's name)
     */
    public static void applyCardSettings(WebSettings settings, String cardId) {
        if (settings == null || TextUtils.isEmpty(cardId)) {
            return;
        }
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
    }

    /**
     * Whether a link belongs to the app's content: http(s) on the content, resource or manual
     * host, a file of an offline package, or a page command "name:data" (no "//").
     *
     * @param url link
     * @return true when the page may keep it (bridge or WebView); false opens it outside
     */
    public static boolean isTrustedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null) {
            return false;
        }
        scheme = scheme.toLowerCase(Locale.ROOT);
        if (SCHEME_HTTP.equals(scheme) || SCHEME_HTTPS.equals(scheme)) {
            String host = uri.getHost();
            return host != null && (isHostOf(host, CommonConfig.getBaseUrl())
                    || isHostOf(host, CommonConfig.getResourceBaseUrl())
                    || isHostOf(host, CommonConfig.getManualUrl()));
        }
        if (SCHEME_FILE.equals(scheme)) {
            return UrlWhitelist.isInFolder(uri, HtmlZipCacheManager.getInstance().getCacheHtmlRootDirPath());
        }
        return uri.isOpaque() && !url.contains("//");
    }

    /**
     * Adds query parameters to a URL.
     *
     * @param url   URL
     * @param query parameters, in their order
     * @return the URL with the parameters
     */
    public static String appendQuery(String url, Map<String, String> query) {
        return UrlUtils.appendParams(url, query);
    }

    private static boolean isHostOf(String host, String configuredUrl) {
        if (TextUtils.isEmpty(configuredUrl)) {
            return false;
        }
        String configuredHost = Uri.parse(configuredUrl).getHost();
        return configuredHost != null && configuredHost.equalsIgnoreCase(host);
    }
}
