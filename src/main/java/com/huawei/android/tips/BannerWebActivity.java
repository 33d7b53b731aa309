/*
 * Shows one banner page in a WebView, using the URL and title passed in the launching intent's
 * extras, and loads it only when that URL starts with the UrlManager host. Load failures swap the
 * WebView for an error panel, and a connectivity broadcast receiver reloads the page whenever a
 * network comes back. PNG requests from the page are served from a disk cache keyed by banner
 * title and image URL. Images that are not cached yet are queued for download so that later loads
 * can be served locally. onCreate must build the views before loadData uses them, and the receiver
 * registered there is released in onDestroy.
 */
package com.huawei.android.tips;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.android.tips.WebViewImage.ImageDownloadManager;
import com.huawei.android.tips.WebViewImage.WebViewImageCache;
import com.huawei.android.tips.loader.net.UrlManager;
import com.huawei.android.tips.notch.NotchUtils;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.NetBroadcastReceiver;
import com.huawei.android.tips.utils.RemoteReporter;
import com.huawei.android.tips.utils.UiUtils;
import com.huawei.android.tips.utils.Utils;
import com.huawei.android.tips.webView.WebViewUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class BannerWebActivity extends BaseActivity implements NetBroadcastReceiver.NetEvevt {
    /**
     * Read from the intent in loadData and reused by the error matcher, the retry button and
     * onNetChange to reload the same page.
     */
    private String mUrl;
    private String mBannerTitle;

    private WebView wvBanner;
    private ProgressBar mProgressBar;

    private View mLoadError;
    /**
     * Set by dealErrorEvent and cleared on every reload; while true, back closes the activity
     * instead of stepping through WebView history.
     */
    private boolean isError = false;
    private ActionBar actionBar;
    /**
     * Image cache whose entries are looked up by the pair of banner title and image URL.
     */
    private WebViewImageCache cache;
    private NetBroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.webview, null);
        addContentView(view);
        NotchUtils.setNotchViewListener(mContentLayout, this);
        initActionBar();
        // initView has to run before loadData, because loadData calls wvBanner.loadUrl and reads
        // mLoadError.
        initView();
        registerNetReceiver();
        loadData();
    }

    private void initActionBar() {
        actionBar = getActionBar();
        if (actionBar != null){
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void loadData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mUrl = bundle.getString("banner_url", null);
                mBannerTitle = bundle.getString("banner_title", null);
                // An empty URL, or one from any other host, is never loaded; the error panel is
                // hidden and the loading layout is shown instead.
                if (TextUtils.isEmpty(mUrl) || !mUrl.startsWith(UrlManager.getHost())) {
                    if (mLoadError != null && mLoadError.getVisibility() == View.VISIBLE)
                        mLoadError.setVisibility(View.GONE);
                    View loadingLayout = findViewById(R.id.loading_layout);
                    if (loadingLayout != null)
                        loadingLayout.setVisibility(View.VISIBLE);
                } else {
                    wvBanner.loadUrl(mUrl);
                    // The event is reported only when a load was actually started.
                    RemoteReporter.reportEventMessage(this, 900, mBannerTitle);
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        cache = new WebViewImageCache();
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        wvBanner = (WebView) findViewById(R.id.wvBanner);
        mLoadError = findViewById(R.id.load_error);
        ((TextView) findViewById(R.id.network_error_info)).setText(R.string.no_network_and_no_set);
        // The WLAN settings link stays hidden until a host-lookup error makes dealErrorEvent show
        // it.
        findViewById(R.id.wlan_set).setVisibility(View.GONE);
        String cacheDir = getApplicationContext().getDir(
                "cache", Context.MODE_PRIVATE)
                .getPath();
        // WebView storage goes to the app-private "cache" directory.
        WebViewUtil.initSettings(wvBanner.getSettings(), cacheDir);
        int stateNet = UiUtils.getNetWorkState(this);
        // States 0 and 1 prefer cached content over the network; every other state, including -1,
        // uses the default cache mode.
        if (stateNet == 0 || stateNet == 1) {
            wvBanner.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            wvBanner.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        wvBanner.getSettings().setSavePassword(false);
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
            }

            @SuppressLint("NewApi")
            @Override
            public void onReceivedError( WebView view, WebResourceRequest request, WebResourceError error) {
                // This callback also fires for failed subresources, so only a failure of the main
                // URL switches to the error panel. The URL may match exactly or after backslashes
                // become slashes. A failing image, for example, leaves the page visible.
                Uri uri = request.getUrl();
                if (uri != null ) {
                    String load = uri.toString();
                    String temp = mUrl.replace("\\", "/");
                    if (mUrl.equals(load) || temp.equals(load)) {
                        dealErrorEvent(error.getErrorCode());
                    }
                }
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView follow every navigation itself instead of
                // handing it to another app.
                return false;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (request == null) {
                    return super.shouldInterceptRequest(view, "");
                }
                String url = request.getUrl().toString();
                LogUtils.d("BannerWebActivity","shouldInterceptRequest url = "+url);
                if (null == url || url.isEmpty()) {
                    return super.shouldInterceptRequest(view, request);
                }
                // Only URLs ending exactly in ".png" go through the image cache; a URL such as
                // "a.png?v=2" does not match and loads normally.
                if (url.endsWith(".png")) {
                    return handlerImageRes(url);
                }
                return super.shouldInterceptRequest(view, request);
            }
        };

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar is hidden both here at 100 and in onPageFinished, whichever comes first.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        };
        WebViewUtil.initWebView(wvBanner, webViewClient, webChromeClient);

        int netType = UiUtils.getNetWorkState(this);
        // When the activity starts offline, the error panel is shown up front. loadData still
        // loads the URL into the hidden WebView, and a later network change reveals it.
        if (netType == -1) {
            dealErrorEvent(WebViewClient.ERROR_HOST_LOOKUP);
        }
    }

    /**
     * WebView error handling
     *
     * @param errorCode WebView error status code, such as
     *                  WebViewClient.ERROR_HOST_LOOKUP
     */
    private void dealErrorEvent(int errorCode) {
        isError = true;
        // A host-lookup failure offers the WLAN/data settings link. Any other error code hides
        // that link and turns the button into a retry of mUrl.
        if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
            wvBanner.setVisibility(View.GONE);
            mLoadError.setVisibility(View.VISIBLE);
            TextView networkError = mLoadError.findViewById(R.id.network_error_info);
            networkError.setText(R.string.no_network_and_no_set);
            mLoadError.findViewById(R.id.btn_network_setting).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            View view = mLoadError.findViewById(R.id.wlan_set);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.openWifiOrDataSettings(BannerWebActivity.this);
                }
            });
        } else {
            wvBanner.setVisibility(View.GONE);
            mLoadError.setVisibility(View.VISIBLE);
            mLoadError.findViewById(R.id.btn_network_setting).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry restores the WebView and clears isError before any new error
                    // callback can set it again.
                    wvBanner.loadUrl(mUrl);
                    wvBanner.setVisibility(View.VISIBLE);
                    mLoadError.setVisibility(View.GONE);
                    isError = false;
                }
            });
            ((TextView) mLoadError.findViewById(R.id.network_error_info)).setText(R.string.no_service_or_error);
            View view = mLoadError.findViewById(R.id.wlan_set);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Judge the status of the network
     *
     * @param netWorkState network state, -1 when there is no network
     */
    @Override
    public void onNetChange(int netWorkState) {
        // Every connectivity change that reports a network reloads mUrl and clears the error
        // state, even if the page had already loaded. A URL that fails the host check only shows
        // the loading layout.
        if (netWorkState != -1) {
            if (TextUtils.isEmpty(mUrl) || !mUrl.startsWith(UrlManager.getHost())) {
                View loadingLayout = findViewById(R.id.loading_layout);
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.VISIBLE);
                }
            } else {
                wvBanner.loadUrl(mUrl);
                mLoadError.setVisibility(View.GONE);
                wvBanner.setVisibility(View.VISIBLE);
                isError = false;
            }
        }
    }

    private void goBack(){
        // After an error the WebView history is not trusted, so back always closes the activity.
        if (isError) {
            finish();
        } else {
            if (wvBanner.canGoBack()) {
                wvBanner.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // This overrides the base class, which would finish right away, so the action-bar home
        // button goes back through the page history.
        if (menuItem.getItemId() == android.R.id.home) {
            goBack();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Register a broadcast receiver to monitor network status
     */
    private void registerNetReceiver() {
        receiver = new NetBroadcastReceiver();
        // Setting the callback lets the receiver deliver changes to onNetChange.
        receiver.mEvent = this;
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; the receiver is registered exactly once per
        // instance.
        unregisterReceiver(receiver);
        receiver = null;
        if (wvBanner != null) {
            // Destroying the WebView releases its resources before the activity is gone.
            wvBanner.destroy();
        }
        super.onDestroy();
    }

    private WebResourceResponse handlerImageRes(String url) {
        // 判断内存中是否存有该对应图片文件
        if (url == null) {
            return null;
        }
        // On a cache hit the local file is returned as the response. On a miss the download is
        // queued and null lets the WebView fetch the image from the network this time.
        boolean isCache = cache.hasCache(mBannerTitle,url);
        if (isCache) {
            // 拦截请求
            return getImageCache(cache.getCachePath(mBannerTitle,url));
        } else {
            cacheImage(url);
        }
        return null;
    }

    private void cacheImage(String url) {
        ImageDownloadManager manager = ImageDownloadManager.getInstance();
        // The target path comes from the same title and URL pair used for the lookup, so the file
        // lands where a later hasCache check looks.
        String path = cache.getCachePath(mBannerTitle,url);
        manager.addDownload(url, path);
    }

    private  WebResourceResponse getImageCache(String path){
        // 拦截请求
        if (path == null) {
            return null;
        }
        File file = new File(path);
        // A missing file returns null, so the WebView loads the image from the network.
        if (file.exists()){
            WebResourceResponse webResourceResponse = null;


            try{
                InputStream localCopy = new FileInputStream(file);
                // 构造WebResourceResponse,返回本地资源
                webResourceResponse = new WebResourceResponse("Image/png", "utf-8", localCopy);
            }catch (FileNotFoundException e){}
            return webResourceResponse;
        }
        else
            {return null;}
    }
}
