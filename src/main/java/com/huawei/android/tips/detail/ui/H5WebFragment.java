/*
 * Shows a detail card's H5 page in a TipsWebView under a toolbar with back and search actions.
 * refreshPage takes the URL from the hosting DetailActivity's card info or, for cards that need
 * it, from ManualViewModel, whose LiveData feeds loadUrl. The showError and loadFailed flags are
 * shared with the inner WebViewClient and decide whether a network change reloads the page and
 * whether a committed page is shown. When the page's JS completes, onPageReady sets pageReady;
 * after that, platform info changes go to the JS bridge directly, and window state changes that
 * arrived earlier are queued until then. Whitelisted link clicks pass a 200 ms debounce before
 * openUrl routes them, and other links go to Navigator.navigateUrl.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.detail.R;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.base.utils.ThreadUtils;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.jsbridge.AppEvent;
import com.huawei.android.tips.common.jsbridge.JsInitInfoManager;
import com.huawei.android.tips.common.jsbridge.TipsJsBridge;
import com.huawei.android.tips.common.jsbridge.bean.DocumentInfo;
import com.huawei.android.tips.common.jsbridge.callback.JsCompleteCallback;
import com.huawei.android.tips.common.model.BrowserReportInfo;
import com.huawei.android.tips.common.router.Navigator;
import com.huawei.android.tips.common.router.RouteBuilder;
import com.huawei.android.tips.common.ui.BaseFragment;
import com.huawei.android.tips.common.ui.BaseWindowStateUpdateActivity;
import com.huawei.android.tips.common.ui.WindowStateHelper;
import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.common.widget.toolbar.MenuToolbar;
import com.huawei.android.tips.common.widget.webview.TipsWebView;
import com.huawei.android.tips.common.widget.webview.UrlWhitelist;
import com.huawei.android.tips.detail.DetailReportHelper;
import com.huawei.android.tips.detail.jsbridge.module.UgHomeJsModule;
import com.huawei.android.tips.detail.viewmodel.ManualViewModel;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Optional;
import java.util.concurrent.TimeUnit;

/**
 * 加载H5页面的基础Fragment
 */
public class H5WebFragment extends BaseFragment<ManualViewModel> {
    public static final int DEFAULT_VALUE = 0;
    private TipsWebView webView;
    private MenuToolbar toolbar;
    private View windowContainer;

    // 网络连接失败标志
    private boolean showError;

    // 判断页面加载失败
    private boolean loadFailed = false;

    // 防抖订阅
    private Disposable debounceSubscription;
    /**
     * Set from the page's document info; openUrl falls back to the card info's funNum while this
     * is empty, and navigateUrl receives it as is.
     */
    private String funNum;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The networkListener field is initialized with the instance, before onCreate runs, even
        // though it is declared further down, so a non-null listener is registered here.
        NetUtils.registerNetworkListener(this, networkListener);
    }

    @Override
    public void onDestroy() {
        // Disposing stops link clicks still waiting in the debounce from reaching openUrl after
        // destroy; setting it to null lets onPageCommitVisible build a new pipeline if it is
        // called again.
        if (debounceSubscription != null) {
            debounceSubscription.dispose();
            debounceSubscription = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState windowState) {
        super.onWindowStateUpdate(windowState);
        WindowStateHelper.updateToolbarMargin(toolbar);
        // Toolbar height is reset to the theme's actionBarSize, with 0 passed as the fallback,
        // before the container margins are reset and the new window state is applied.
        StringUtils.setViewHeight(toolbar,
                DeviceUtils3.getAttrDimension(getActivity(), android.R.attr.actionBarSize, 0));
        WindowStateHelper.resetMargin(windowContainer);
        WindowStateHelper.applyWindowState(windowContainer, windowState);
        // Until the page's JS has completed, the push is queued in pendingPlatformInfo and sent
        // once by onPageReady.
        if (!pageReady) {
            pendingPlatformInfo = true;
            return;
        }
        Optional.ofNullable(webView).flatMap(TipsWebView::getJsBridge).ifPresent(this::notifyPlatformInfoChange);
    }

    @Override
    protected int contentViewResId() {
        return R.layout.card_h5_detail_layout;
    }

    @Override
    protected void initView(@NonNull View root) {
        toolbar = root.findViewById(R.id.common_tools_maintools_Tools);
        toolbar.setTitle(R.string.common_mobile_tips_title);
        toolbar.setMenuIconVisible(false);
        toolbar.setRightIconVisible(true);
        toolbar.setOnBackClickListener(view -> requestBackPressedEvent());
        toolbar.setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Postcard postcard = ARouter.getInstance().build("/search/activity/search");
                RouteBuilder.Builder builder = RouteBuilder.newBuilder();
                builder.setShowSearch(false);
                postcard.withObject("jumpBundle", builder.build())
                        .navigation(getActivity(), new SearchNavCallback(H5WebFragment.this));
            }
        });
        windowContainer = root.findViewById(R.id.window_container);

        webView = root.findViewById(R.id.common_web_detail_WebView);
        webView.bindLifecycle(getLifecycle());
        webView.requestJsComplete(new JsCompleteCallback() {
            @Override
            public void onJsComplete() {
                // Hops to the UI thread because onPageReady changes the web view and flags that
                // the UI callbacks read.
                ThreadUtils.runOnUiThread(H5WebFragment.this::onPageReady);
            }
        });
        webView.requestDocumentInfo(this::reportDocumentInfo);
        webView.enableJsModule(
                new UgHomeJsModule(new UgHomeItemClickTracker(this), () -> {
                    if (!isActivityDestroy()) {
                        DeviceUtils3.showToast(getActivity(), R.string.upgradeguide_no_available_app);
                    }
                }));
        webView.setErrorClickListener(view -> refreshPage());
        webView.setWebViewClient(new DetailWebViewClient());
    }

    private void notifyPlatformInfoChange(TipsJsBridge bridge) {
        // Runtime info is loaded for the bridge and activity first, so the PLATFORM_INFO_CHANGE
        // event carries current platform info; PlatformInfoPusher does the same two steps.
        JsInitInfoManager.getInstance().loadRuntimeInfo(bridge, getActivity());
        bridge.callJsWithEvent(AppEvent.PLATFORM_INFO_CHANGE, JsInitInfoManager.getPlatformInfo());
    }

    @Override
    public void loadData() {
        refreshPage();
    }

    // 网络变化回调
    private final NetUtils.OnNetworkChangeListener networkListener = this::onNetworkChanged;

    /**
     * 网络变化回调，网络恢复且之前显示错误页时重新加载页面
     */
    public void onNetworkChanged(boolean isValidated, NetUtils.NetWorkType currentType, boolean hasChange) {
        // Reports without a change are ignored. Only a change updates the type or retries the page.
        if (!hasChange) {
            return;
        }
        // Before pageReady the new type is only stored in the platform info; this path does not
        // set pendingPlatformInfo, so onPageReady will not push it on its own.
        if (currentType != null) {
            JsInitInfoManager.getPlatformInfo().setConnectionType(currentType.name());
            if (pageReady) {
                Optional.ofNullable(webView).flatMap(TipsWebView::getJsBridge).ifPresent(this::notifyPlatformInfoChange);
            }
        }
        // Reloads only when an error state is flagged and the network reaches the internet.
        if (isValidated && showError) {
            // Example: started offline, refreshPage shows the other page and sets showError; a
            // later change with isValidated true then reloads.
            refreshPage();
        }
    }

    private void refreshPage() {
        // Offline, the other page replaces the content and showError is set, so a later validated
        // network change retries.
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            Optional.ofNullable(webView).ifPresent(TipsWebView::showOtherPage);
            showError = true;
            return;
        }

        // Cards needing a fetched URL ask the view model; the result comes back through
        // getUgHomeUrlLiveData, which observeLiveData routes to loadUrl.
        if (getCardInfo().isNeedRequestUrl()) {
            getViewModel().ifPresent(ManualViewModel::getUgHomeUrl);
        } else {
            loadUrl(getCardInfo().getUrl());
        }
    }

    private void loadUrl(String url) {
        if (webView == null) {
            return;
        }
        // An empty URL keeps the loading page up but sets showError, so the next validated network
        // change calls refreshPage again.
        if (StringUtils.isEmpty(url)) {
            webView.showLoadingPage();
            showError = true;
            return;
        }

        // Checked again because a URL from the view model can arrive after the network has
        // dropped.
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            webView.showOtherPage();
            showError = true;
            return;
        }
        // loadFailed is cleared after setUrl but before the page-start callback runs, so
        // onPageStarted can clear showError for this new attempt.
        webView.setUrl(url);

        // 加载时，需要重置加载失败标志
        loadFailed = false;
    }

    @Override
    protected Class<ManualViewModel> bindViewModel() {
        return ManualViewModel.class;
    }

    @Override
    protected void observeLiveData(@NonNull ManualViewModel viewModel) {
        viewModel.getUgHomeUrlLiveData().observe(this, this::loadUrl);
    }

    /**
     * Only onPageReady sets this, and nothing here clears it; it gates direct platform info
     * pushes.
     */
    private boolean pageReady;
    /**
     * Set by a window state change that came before pageReady; onPageReady pushes once and clears
     * it.
     */
    private boolean pendingPlatformInfo;

    /**
     * Hides the progress bar and clears showError, so a network change no longer reloads a page
     * that has loaded.
     */
    public void onPageReady() {
        webView.setProgressBarEnabled(false);
        showError = false;
        pageReady = true;
        if (pendingPlatformInfo) {
            webView.getJsBridge().ifPresent(this::notifyPlatformInfoChange);
            pendingPlatformInfo = false;
        }
    }

    /**
     * Reached only from the debounce subscription, with whitelisted URLs; an empty URL does
     * nothing.
     */
    private void openUrl(String url) {
        if (!StringUtils.isEmpty(url)) {
            FragmentActivity activity = getActivity();

            String tempFunNum = funNum;
            // Example: if the page never reported a funNum, the card info's funNum is used
            // instead.
            if (TextUtils.isEmpty(tempFunNum)) {
                tempFunNum = getCardInfo().getFunNum();
            }
            RouteBuilder.Builder builder = RouteBuilder.newBuilder();
            builder.setUrl(url);
            builder.setFunNum(tempFunNum);
            builder.setFromType("2");
            Navigator.navigate(activity, builder.build());
        }
    }

    // 获取当前详情页的卡片信息
    @NonNull
    private CardDetailUrlQuery getCardInfo() {
        // Falls back to a new CardDetailUrlQuery when the host is not a DetailActivity or its
        // helper is null, so callers never get null.
        return getBaseActivity().filter(DetailActivityFilter.INSTANCE)
            .map(DetailActivityCaster.INSTANCE)
            .map(DetailActivity::getHelper)
            .orElseGet(CardDetailUrlQuery::new);
    }

    @Override
    public boolean onBackPressedDiff() {
        checkKeyboardStateAndClose();
        return false;
    }

    public void reportDocumentInfo(DocumentInfo documentInfo) {
        // Forced dark is enabled only when the page asks for it and the device is in dark mode;
        // otherwise it is turned off.
        webView.setForceDarkEnabled(documentInfo.isForceDarkMode() && DeviceUtils3.isDarkMode(getActivity()));
        funNum = documentInfo.getFunNum();
        BrowserReportInfo report = new BrowserReportInfo();
        report.setCaller(getCardInfo().getCaller());
        report.setType(String.valueOf(getCardInfo().getType()));
        report.setTitle(toolbar.getTitle().toString());
        report.setProductRegion(AppInfoUtils.getInstance().getProductRegion());
        report.setFunNum(funNum);
        report.setFrom(getCardInfo().getFrom());
        DetailReportHelper.reportContentBrowseInfo(report, "03");
    }

    @Override
    protected void onBaseWindowDialogShowListener(boolean isShow) {
        super.onBaseWindowDialogShowListener(isShow);
        Optional.ofNullable(webView).ifPresent(new WebViewDialogStateSetter(isShow));
    }

    // 界面处理
    class DetailWebViewClient extends WebViewClient {
        public static final int DEFAULT_VALUE = 0;

        /**
         * Assigned on an io thread because of subscribeOn, so it can still be null just after
         * subscribe; while it is null, whitelisted clicks return true without emitting.
         */
        private ObservableEmitter<String> emitter = null;

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            if (showError) {
                // 加载错误网页
                return;
            }
            Optional.ofNullable(webView).ifPresent(TipsWebView::showWebView);
            // Built once and reused. Clicks within 200 ms collapse to the last one: clicks at 0
            // and 150 ms open only the second URL, at about 350 ms.
            if (debounceSubscription == null) {
                debounceSubscription = new ObservableCreate<String>(emitterIn -> {
                    emitter = emitterIn;
                }).debounce(200, TimeUnit.MILLISECONDS, Schedulers.computation())
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(H5WebFragment.this::openUrl, ErrorLogger.INSTANCE, Functions.EMPTY_ACTION);
            }
        }

        // 页面开始加载时，若未发生加载失败则清除错误标志
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Example: after a subresource error, loadFailed stays true, so later page starts keep
            // showError until loadUrl resets the flag.
            if (!loadFailed) {
              showError = false;
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures show the error page; any failure still sets loadFailed.
            if (request.isForMainFrame()) {
                markPageError(H5WebFragment.this);
            }

            loadFailed = true;
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (request.isForMainFrame()) {
                markPageError(H5WebFragment.this);
            }
            loadFailed = true;
        }

        // 返回true表示由应用处理Url，返回false表示由webView处理Url
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Offline, every navigation is blocked with a toast by returning true.
            if (!NetUtils.isNetworkAvailable(getActivity())) {
                H5WebFragment.this.showToast(R.string.common_no_network_connect_toast);
                return true;
            }
            if (request == null || request.getUrl() == null) {
                return false;
            }
            String url = request.getUrl().toString();
            // Schemes other than file, http and https are left for the WebView to load.
            if (!URLUtil.isFileUrl(url) && !URLUtil.isNetworkUrl(url)) {
                return false;
            }
            // URLs outside the whitelist leave this page through Navigator.navigateUrl.
            if (!UrlWhitelist.getInstance().isWhitelisted(url)) {
                Navigator.navigateUrl(getContext(), url, funNum, "2");
                return true;
            }
            // Whitelisted URLs go into the debounce and are opened by openUrl; returning true
            // keeps the WebView from loading them itself.
            Optional.ofNullable(emitter).ifPresent(new UrlEmitter(url));
            return true;
        }
    }

    private static void markPageError(H5WebFragment fragment) {
        // Besides showing the error page, showError makes onNetworkChanged reload on recovery and
        // makes onPageCommitVisible keep the error page visible.
        fragment.showError = true;
        Optional.ofNullable(fragment.webView).ifPresent(TipsWebView::showErrorPage);
    }
}
