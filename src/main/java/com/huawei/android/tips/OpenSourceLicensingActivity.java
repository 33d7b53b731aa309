/*
 * Shows the open source licensing notice in a WebView that is created in code and placed in a
 * container from the inflated layout. The action bar shows an up arrow that closes the screen.
 * setupWebView builds the view and hands it to WebViewUtil with a SecureWebViewClient whose
 * recreateWebView hook runs setupWebView again. It then loads the address read from the
 * NOTICE_LICENCE_PATH config key, and onDestroy detaches and destroys the WebView held in the
 * webView field.
 */
package com.huawei.android.tips;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.huawei.android.tips.notch.NotchBaseActivity;
import com.huawei.android.tips.security.SecureWebViewClient;
import com.huawei.android.tips.common.utils.ConfigUtils;
import com.huawei.android.tips.utils.UiUtils;
import com.huawei.android.tips.webView.WebViewUtil;

/**
 * 开源声明页面
 */
public class OpenSourceLicensingActivity extends NotchBaseActivity {

    private WebView webView;
    private ViewGroup webViewContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(getLayoutInflater().inflate(R.layout.activity_open_source_licensing, null));
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back_btn);
            actionBar.setTitle(getResources().getString(R.string.open_source_licensing));
        }
        setupWebView();
    }

    private void setupWebView() {
        webViewContainer = findViewById(R.id.fl_webViewContainer);
        webView = new WebView(this);
        // Paints the WebView with the theme's colorBackground attribute so the area behind the
        // page matches the theme while content loads.
        int backgroundColor = UiUtils.getAttrColor(this, android.R.attr.colorBackground, 0);
        webView.setBackgroundColor(backgroundColor);
        webViewContainer.addView(webView);
        WebViewUtil.initWebView(webView, new SecureWebViewClient() {
            @Override
            protected final void recreateWebView() {
                OpenSourceLicensingActivity.this.setupWebView();
            }
        }, new WebChromeClient());
        webView.loadUrl(ConfigUtils.getConfig("NOTICE_LICENCE_PATH"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is removed from its container and stopped before destroy, and the field is
        // cleared afterward so no reference to the destroyed view remains.
        if (webView != null) {
            webViewContainer.removeView(webView);
            webView.removeAllViews();
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean finished;
        // Only the home (up) item closes the activity and reports the event handled; a null item
        // or any other item goes to the superclass.
        if (item != null && item.getItemId() == android.R.id.home) {
            finish();
            finished = true;
        } else {
            finished = super.onOptionsItemSelected(item);
        }
        return finished;
    }
}
