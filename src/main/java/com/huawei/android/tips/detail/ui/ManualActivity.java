/*
 * Shows a product manual home page in a web view, with a label search toolbar and an embedded
 * search fragment. onCreate injects jumpBundle through ARouter and registers a network listener,
 * initView sets up the web view and the search container, and loadData picks the page URL. For an
 * out jump it asks ManualViewModel, whose LiveData calls back into loadUgHome(String); otherwise
 * it uses the bundle URL. ManualWebViewClient keeps the shared isPageLoadException and
 * isReceivedErrorRunning flags, and once a page is visible it pushes every link the page opens
 * into a debounced RxJava stream that opens detail pages through TipsRouter. Network and
 * window-state changes push platform info to the page's JS, but only after the JS-complete
 * callback has set isJsComplete.
 */
package com.huawei.android.tips.detail.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;


import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.base.utils.ThreadUtils;
import com.huawei.android.tips.common.jsbridge.AppEvent;
import com.huawei.android.tips.common.jsbridge.JsInitInfoManager;
import com.huawei.android.tips.common.jsbridge.bean.DocumentInfo;
import com.huawei.android.tips.common.model.BrowserReportInfo;
import com.huawei.android.tips.common.router.IntentConst;
import com.huawei.android.tips.common.router.JumpBundle;
import com.huawei.android.tips.common.router.TipsRouter;
import com.huawei.android.tips.common.ui.BaseActivity;
import com.huawei.android.tips.common.ui.BaseScreenAdapterHelper;
import com.huawei.android.tips.common.ui.BaseWindowStateUpdateActivity;
import com.huawei.android.tips.common.utils.ConfigUtils;
import com.huawei.android.tips.common.utils.ScreenUtils;
import com.huawei.android.tips.common.utils.ThemeUtils;
import com.huawei.android.tips.common.utils.ToastUtils;
import com.huawei.android.tips.common.widget.toolbar.BaseSearchToolbar;
import com.huawei.android.tips.common.widget.toolbar.LabelSearchToolbar;
import com.huawei.android.tips.common.widget.webview.TipsWebView;
import com.huawei.android.tips.detail.DetailReportHelper;
import com.huawei.android.tips.detail.R;
import com.huawei.android.tips.detail.jsbridge.model.UgHomeItemNavigation;
import com.huawei.android.tips.detail.jsbridge.module.UgHomeJsModule;
import com.huawei.android.tips.detail.viewmodel.ManualViewModel;
import com.huawei.android.tips.search.ui.SearchFragment;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

/**
 * 产品使用手册页
 *
 */
@Route(path = "/detail/activity/manual")
public class ManualActivity extends BaseActivity<ManualViewModel> {

    // 点击快速间隔判断的时间
    private static final int UG_HOME_ITEM_QUICK_CLICK_TIMEOUT = 200;
    /**
     * 产品使用手册页webview
     */
    private TipsWebView wvManualHome;
    /**
     * 搜索容器
     */
    private View flManualSearchContainer;

    /**
     * FunNum
     */
    private String funNum;

    /**
     * JumpBundle
     */
    @Autowired(name = "jumpBundle")
    JumpBundle jumpBundle;

    /**
     * search fragment
     */
    SearchFragment searchFragment;

    /**
     * webView容器
     */
    private View flWebViewContainer;
    /**
     * Assigned in bindToolbar; initSearchContainer and the JS document-info callback use it
     * without a null check, so it must already be set when initView runs.
     */
    private LabelSearchToolbar searchToolbar;

    /**
     * 网页加载异常
     */
    private boolean isPageLoadException = true;

    /**
     * JS是否注入完成
     */
    private boolean isJsComplete;

    /**
     * 已收到加载错误时，onPageStarted不再重置异常状态
     */
    private boolean isReceivedErrorRunning = false;

    /**
     * Created once, on the first visible page that loaded without error, and disposed in
     * onDestroy; being non-null is what stops a second click stream from being built.
     */
    private Disposable manualMenuClickDisposable;

    /**
     * Registered in onCreate; this listener is the retry path for a page that failed or could not
     * start for lack of network.
     */
    private final NetUtils.OnNetworkChangeListener onNetworkChangeListener =
        (isValidated, type, hasChange) -> {
            // Only changes matter. JS is told the new type even when offline, and a reload
            // happens only when the network reaches the internet and the last load failed.
            // isPageLoadException starts true, so a page that never loaded is retried.
            if (!hasChange) {
                return;
            }
            notifyConnectionTypeChange(type);
            if (!isValidated) {
                return;
            }
            if (isPageLoadException) {
                loadData();
            }
        };

    /**
     * Callback passed to UgHomeJsModule; null navigation is ignored, and only navigations that
     * open a group are reported, with the group's title.
     */
    private void dealUgHomeItemNavigation(UgHomeItemNavigation navigation) {
        if (navigation == null) {
            return;
        }
        if (navigation.isOpenGroup()) {
            DetailReportHelper.reportUgHomeGroupBrowse(navigation.getNaviTitle());
        }
    }

    /**
     * Each of these getters tolerates a missing jumpBundle, falling back to an empty string or the
     * default type constant, so reporting code never has to check the bundle.
     */
    private String getJumpBundleCaller() {
        return Optional.ofNullable(jumpBundle).map(JumpBundle::getCaller).orElse(StringUtils.empty());
    }

    private String getFrom() {
        return Optional.ofNullable(jumpBundle).map(JumpBundle::getFrom).orElse(StringUtils.empty());
    }

    private int getType() {
        return Optional.ofNullable(jumpBundle).map(JumpBundle::getType)
            .orElse(IntentConst.Extras.DefaultValues.TYPE);
    }

    /**
     * Returns nothing directly; the URL arrives through getUgHomeUrlLiveData, which
     * observeUgHomeUrl routes to loadUgHome(String).
     */
    private void getUgHomeUrl() {
        getViewModelOpt().ifPresent(viewModel -> viewModel.getUgHomeUrl());
    }

    /**
     * Setting the flag lets the network listener reload later and makes onPageCommitVisible skip
     * showing the web view.
     */
    private void handleWebError() {
        isPageLoadException = true;
        Optional.ofNullable(wvManualHome).ifPresent(TipsWebView::showErrorPage);
    }

    /**
     * The fragment is committed immediately, not queued, so it is attached before the user can
     * open search; a history item click sets the query and submits it.
     */
    private void initSearchContainer() {
        flManualSearchContainer = findViewById(R.id.fl_manualSearchContainer);
        searchFragment = new SearchFragment();
        searchFragment.setOnHistoryItemClickListener(text -> searchToolbar.setQuery(text, true));
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.add(flManualSearchContainer.getId(), searchFragment);
        beginTransaction.commitNowAllowingStateLoss();

        // Returning true means the click was handled by opening the separate search activity;
        // false lets the toolbar open its inline search. With magic window disabled this is always
        // false, even on a pad.
        searchToolbar.setOpenSearchClickListener(searchToolbarButton -> {
            if (!ScreenUtils.isMagicWindowEnabled()) {
                return false;
            }

            // 非多窗口的展开状态或平板时，跳转搜索页
            if ((!ScreenUtils.isInMultiWindow(this) && ScreenUtils.isExpandState()) || ScreenUtils.isPad()) {
                ARouter.getInstance()
                    .build("/search/activity/search")
                    .withObject("jumpBundle",
                        JumpBundle.newBuilder().isOutJump(Boolean.FALSE).build())
                    .navigation();
                DetailReportHelper.reportUgHomeOpenSearch();
                return true;
            }
            return false;
        });
        Optional.ofNullable(searchToolbar)
            .ifPresent(searchToolbar -> searchToolbar
                .addOpenSearchListener(
                    new SearchAnimatorListener(this, flWebViewContainer, flManualSearchContainer)));
    }

    /**
     * The back icon goes through onBackPressed so that an open search is closed before the
     * activity is left.
     */
    private void initToolbar(LabelSearchToolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_back_btn);
        toolbar.setTitle(R.string.more_tips);
        toolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });
        toolbar.setQueryListener(new QueryTextListener(this));
    }

    private void initWebView() {
        flWebViewContainer = findViewById(R.id.fl_manualWebViewContainer);
        wvManualHome = findViewById(R.id.wv_manualHome);
        wvManualHome.bindLifecycle(getLifecycle());
        // The completion callback is moved to the main thread before touching views; isJsComplete
        // is set last, so the platform-info pushes elsewhere start only after the page is marked
        // loaded.
        wvManualHome.requestJsComplete(() -> {
            ThreadUtils.runOnMainThread(() -> {
                wvManualHome.setProgressBarEnabled(false);
                onUnHomeLoadSuccess();
                isJsComplete = true;
            });
        });
        // Force dark is enabled only when the page asks for it and the system is in night mode;
        // each other case turns it off explicitly.
        wvManualHome.requestDocumentInfo((DocumentInfo documentInfo) -> {
            // html声明强制深色且系统为深色模式时，开启深色模式
            if (documentInfo.isForceDarkMode() && ThemeUtils.isNightMode(this)) {
                wvManualHome.setForceDarkEnabled(true);
            } else {
                wvManualHome.setForceDarkEnabled(false);
            }

            // Kept so loadDetailUrlImp can pass the page's funNum as the caller of detail jumps.
            funNum = documentInfo.getFunNum();
            BrowserReportInfo reportInfo = new BrowserReportInfo();
            reportInfo.setCaller(getJumpBundleCaller());
            reportInfo.setType(String.valueOf(getType()));
            reportInfo.setTitle(searchToolbar.getTitle().toString());
            reportInfo.setProductRegion(ConfigUtils.getConfig().getProductRegion());
            reportInfo.setFunNum(funNum);
            reportInfo.setFrom(getFrom());
            DetailReportHelper.reportContentBrowseInfo(reportInfo, "03");
        });
        // The second callback shows a no-network toast, skipped when the activity is finishing or
        // destroyed.
        wvManualHome.enableJsModule(new UgHomeJsModule(this::dealUgHomeItemNavigation, () -> {
            if (!isFinishing() && !isDestroyed()) {
                ToastUtils.shortToast(this, R.string.no_network_connection_prompt);
            }
        }));

        // 重新加载
        wvManualHome.setErrorClickListener(view -> {
            // The error page's retry goes through the full loadUgHome check again, including the
            // offline and out-jump branches.
            loadUgHome();
        });

        setupWebViewClient();
    }

    private boolean isOutJump() {
        return Optional.ofNullable(jumpBundle).map(JumpBundle::isOutJump).orElse(false);
    }

    /**
     * Receives URLs from the debounced click stream; an empty URL is dropped.
     */
    private void loadDetail(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        loadDetailUrlImp(url);
    }

    private void loadDetailUrlImp(String url) {
        // Falls back to the bundle's funNum only while the page has not yet reported one.
        if (TextUtils.isEmpty(funNum) && jumpBundle != null) {
            funNum = jumpBundle.getFunNum();
        }
        TipsRouter.getInstance().jumpByFunNum(this, JumpBundle.newBuilder().url(url).caller(funNum)
            .from("2").build());
    }

    /**
     * 获取搜索关键字 通过viewModel对数据进行更新。viewModel收到更新通知根据获取到的数据对UI进行更新。
     */
    private void loadRecommendKeywords() {
        getViewModelOpt().ifPresent(ManualViewModel::getSearchRecommendKeywords);
    }

    /**
     * Without a bundle nothing loads. Offline, the other page is shown and the exception flag set,
     * so the network listener reloads once the connection is validated.
     */
    private void loadUgHome() {
        if (jumpBundle == null) {
            return;
        }
        if (!NetUtils.isNetworkAvailable(this)) {
            Optional.ofNullable(wvManualHome).ifPresent(TipsWebView::showOtherPage);
            isPageLoadException = true;
            return;
        }

        if (isOutJump()) {
            getUgHomeUrl();
        } else {
            loadUgHome(jumpBundle.getUrl());
        }
    }

    /**
     * The connection type is written to the shared platform info even before JS is ready; the
     * event is sent to the page only after JS completion.
     */
    private void notifyConnectionTypeChange(NetUtils.NetWorkType type) {
        if (type == null) {
            return;
        }
        JsInitInfoManager.getPlatformInfo().setConnectionType(type.name());
        if (!isJsComplete) {
            return;
        }
        Optional.ofNullable(wvManualHome).flatMap(TipsWebView::getJsBridge).ifPresent(bridge -> {
            JsInitInfoManager.getInstance().loadRuntimeInfo(bridge, this);
            bridge.callJsWithEvent(AppEvent.PLATFORM_INFO_CHANGE, JsInitInfoManager.getPlatformInfo());
        });
    }

    /**
     * viewModel通知UI根据数据对页面布局进行改变
     *
     * @param viewModel 被观察对象
     */
    private void observeRecommendKeywordsLiveData(ManualViewModel viewModel) {
        // Each new keyword value from the view model replaces the toolbar's query hint.
        viewModel.getRecommendKeywordsLiveData()
            .observe(this, keywords -> Optional.ofNullable(searchToolbar).ifPresent(toolbar -> toolbar.setQueryHint(keywords)));
    }

    private void observeUgHomeUrl(ManualViewModel viewModel) {
        viewModel.getUgHomeUrlLiveData().observe(this, this::loadUgHome);
    }

    /**
     * Scroll-to-start is turned off while a base window dialog is showing and back on when it
     * closes.
     */
    final void setCanScrollToStart(boolean isShowing) {
        Optional.ofNullable(wvManualHome).ifPresent(view -> view.setScrollToStartEnabled(!isShowing));
    }

    private void setupWebViewClient() {
        wvManualHome.setWebViewClient(new ManualWebViewClient());
    }

    /**
     * bindToolbar
     *
     * @return Optional<Toolbar>
     */
    @Override
    protected Optional<Toolbar> bindToolbar() {
        // This is where searchToolbar is assigned, which the rest of the class relies on.
        searchToolbar = findViewById(R.id.mtb_manualSearchToolbar);
        initToolbar(searchToolbar);
        return Optional.of(searchToolbar);
    }

    /**
     * bindViewModel
     *
     * @return ManualViewModel
     */
    @Override
    protected Class<ManualViewModel> bindViewModel() {
        return ManualViewModel.class;
    }

    /**
     * contentViewResId
     * <p>
     * 使用手册页面ResId
     *
     * @return R.layout.activity_manual
     */
    @Override
    protected int contentViewResId() {
        return R.layout.activity_manual;
    }

    /**
     * 初始化页面相关数据
     */
    @Override
    protected void initView() {
        initWebView();
        initSearchContainer();
    }

    /**
     * Used by the click stream's filter, so page links tapped while search is open are discarded.
     */
    public boolean isSearchShowing() {
        return Optional.ofNullable(searchToolbar).map(BaseSearchToolbar::isSearching).orElse(false);
    }

    /**
     * 加载页面相关数据
     */
    @Override
    protected void loadData() {
        loadUgHome();
    }

    /**
     * A successful auth triggers a fresh load of the page.
     */
    @Override
    protected void onAuthSuccess() {
        super.onAuthSuccess();
        loadData();
    }

    @Override
    public void onBackPressed() {
        // An open search consumes the back press; only a second press leaves the activity.
        if (searchToolbar != null && searchToolbar.isSearching()) {
            searchToolbar.closeSearch(searchToolbar);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onBaseWindowDialogShowListener(boolean isShowing) {
        super.onBaseWindowDialogShowListener(isShowing);
        setCanScrollToStart(isShowing);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        NetUtils.registerNetworkListener(this, onNetworkChangeListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Optional.ofNullable(manualMenuClickDisposable).ifPresent(Disposable::dispose);
    }

    /**
     * The activity is closed on a locale change.
     */
    @Override
    protected void onLocaleChanged(@NonNull Locale oldLocale, @NonNull Locale newLocale) {
        super.onLocaleChanged(oldLocale, newLocale);
        finish();
    }

    /**
     * Called from the JS-complete callback; clearing the flag stops the network listener from
     * reloading a page that already works.
     */
    public void onUnHomeLoadSuccess() {
        isPageLoadException = false;
    }

    @Override
    protected void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState windowState) {
        super.onWindowStateUpdate(windowState);
        // Layout is adapted on every window state change; the JS push below happens only after JS
        // completion.
        BaseScreenAdapterHelper.adaptNotchDefaultMaxPaddingAndRing(searchToolbar);
        BaseScreenAdapterHelper.adaptNotch(flWebViewContainer);
        BaseScreenAdapterHelper.adaptBottomSystemNavigation(flWebViewContainer, windowState);
        if (!isJsComplete) {
            return;
        }
        Optional.ofNullable(wvManualHome).flatMap(TipsWebView::getJsBridge).ifPresent(bridge -> {
            JsInitInfoManager.getInstance().loadRuntimeInfo(bridge, this);
            bridge.callJsWithEvent(AppEvent.PLATFORM_INFO_CHANGE, JsInitInfoManager.getPlatformInfo());
        });
    }

    /**
     * 监听ViewModel，及对应的LiveData
     *
     * @param viewModel 被观察对象
     */
    @Override
    protected void observeLiveData(@NonNull ManualViewModel viewModel) {
        this.observeRecommendKeywordsLiveData(viewModel);
        this.observeUgHomeUrl(viewModel);
    }

    /**
     * An empty URL, for example an empty value from the view model, shows the loading page and
     * flags an exception so a later network change retries.
     */
    private void loadUgHome(String url) {
        if (wvManualHome == null) {
            return;
        }
        if (StringUtils.isEmpty(url)) {
            wvManualHome.showLoadingPage();
            isPageLoadException = true;
            return;
        }
        if (!NetUtils.isNetworkAvailable(this)) {
            wvManualHome.showOtherPage();
            isPageLoadException = true;
            return;
        }
        // Recommend keywords are fetched only when a load actually starts.
        loadRecommendKeywords();
        wvManualHome.loadUrl(url);
        // Clearing this lets the next onPageStarted reset isPageLoadException for the new load.
        isReceivedErrorRunning = false;
    }

    /**
     * Inner class, so it reads and writes the activity's load flags and click disposable directly.
     */
    private class ManualWebViewClient extends WebViewClient {
        /**
         * Set when the click stream subscribes; until then it is null and clicks on links are
         * blocked but not forwarded.
         */
        private ObservableEmitter<String> emitter = null;

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            if (isPageLoadException) {
                return;
            }
            Optional.ofNullable(wvManualHome).ifPresent(TipsWebView::showWebView);
            if (manualMenuClickDisposable != null) {
                return;
            }
            // Debounce keeps only the last URL in a burst: links at 0 ms and 150 ms give only the
            // 150 ms one, passed to loadDetail 200 ms later on the main thread.
            manualMenuClickDisposable =
                Observable.create((ObservableOnSubscribe<String>) em -> emitter = em).debounce(200, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .filter(data -> !isSearchShowing())
                    .subscribe((Consumer<String>) data -> loadDetail(data),
                        e -> Logger.error("onPageCommitVisible Observable exception"));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // After an error, a new page start does not clear the exception flag until loadUgHome
            // resets isReceivedErrorRunning.
            if (isReceivedErrorRunning) {
                return;
            }
            isPageLoadException = false;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Sub-resource failures leave the page shown but still block onPageStarted from
            // clearing the flag.
            if (request.isForMainFrame()) {
                handleWebError();
            }
            isReceivedErrorRunning = true;
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResp) {
            super.onReceivedHttpError(view, request, errorResp);
            if (request.isForMainFrame()) {
                handleWebError();
            }
            isReceivedErrorRunning = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Offline, the navigation is blocked with a toast and never reaches the stream.
            if (!NetUtils.isNetworkAvailable(ManualActivity.this)) {
                ToastUtils.shortToast(ManualActivity.this, R.string.upsdk_no_available_network_prompt_toast);
                return true;
            }
            // Every request is consumed here, so the web view never navigates itself; URLs only
            // reach detail pages through the debounced stream.
            Optional.ofNullable(emitter).ifPresent(em -> em.onNext(request.getUrl().toString()));
            return true;
        }
    }
}
