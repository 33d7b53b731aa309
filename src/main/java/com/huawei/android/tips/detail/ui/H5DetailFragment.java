/*
 * Shows a detail page in a web view and ties the page to native features: the toolbar, sharing, a
 * comment bar, video playback and fullscreen. The page URL and function number come from the host
 * activity's parameters. loadData passes a DetailQuery to the view model. The view model's detail
 * result reaches onDetailLoaded, which sets the web view URL. The page callbacks then track
 * loading, errors and link routing. When the JS bridge reports completion, pageReady is set; video
 * playback and deferred window-state pushes wait on it, while lifecycle, network and dialog events
 * start and stop the video.
 */
package com.huawei.android.tips.detail.ui;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.base.utils.ThreadUtils;
import com.huawei.android.tips.bus.BusReceiver;
import com.huawei.android.tips.bus.TipsBus;
import com.huawei.android.tips.bus.message.BusMsg;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.constants.BusConst;
import com.huawei.android.tips.common.decision.TipsDecisionHelper;
import com.huawei.android.tips.common.jsbridge.AppEvent;
import com.huawei.android.tips.common.jsbridge.bean.DocumentInfo;
import com.huawei.android.tips.common.jsbridge.bean.NativeOperate;
import com.huawei.android.tips.common.jsbridge.bean.UserAction;
import com.huawei.android.tips.common.jsbridge.module.MobileTipsModule;
import com.huawei.android.tips.common.model.BrowserReportInfo;
import com.huawei.android.tips.common.model.FailureModel;
import com.huawei.android.tips.common.provider.LegalProvider;
import com.huawei.android.tips.common.resource.ResourceManager;
import com.huawei.android.tips.common.router.Navigator;
import com.huawei.android.tips.common.router.RouteBuilder;
import com.huawei.android.tips.common.router.ValuesConst;
import com.huawei.android.tips.common.router.upgradeguide.UpgradeGuideHelper;
import com.huawei.android.tips.common.share.ShareFragment;
import com.huawei.android.tips.common.ui.BaseActivity;
import com.huawei.android.tips.common.ui.BaseFragment;
import com.huawei.android.tips.common.ui.BaseWindowStateUpdateActivity;
import com.huawei.android.tips.common.ui.WindowStateHelper;
import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.common.widget.toolbar.MenuToolbar;
import com.huawei.android.tips.common.widget.webview.TipsWebView;
import com.huawei.android.tips.common.widget.webview.UrlWhitelist;
import com.huawei.android.tips.common.widget.webview.ProgressBarAnimHelper;
import com.huawei.android.tips.detail.DetailQuery;
import com.huawei.android.tips.detail.R;
import com.huawei.android.tips.detail.DetailReportHelper;
import com.huawei.android.tips.detail.viewmodel.BaseCommentViewModel;
import com.huawei.android.tips.detail.viewmodel.DetailViewModel;
import com.huawei.android.tips.detail.jsbridge.module.ExperienceModule;
import com.huawei.android.tips.detail.jsbridge.module.NewFeatureJsModule;
import com.huawei.android.tips.detail.jsbridge.module.ReferenceJsModule;
import com.huawei.android.tips.detail.model.CommentReportInfo;
import com.huawei.android.tips.detail.model.CommentStateQueryInfo;
import com.huawei.android.tips.detail.model.DetailModel;
import com.huawei.android.tips.detail.ui.widget.CommentButton;

import app.util.CommonUtils;

import java.util.Optional;
import java.util.function.Consumer;

/**
 * 详情页面
 */
public class H5DetailFragment extends BaseFragment<DetailViewModel> {
    /**
     * 默认状态
     */
    public static final int DEFAULT_STATE;

    /**
     * Set from the page's document info and passed to the share model as its subtitle.
     */
    private String subtitle;

    /**
     * Created from the layout in initView; most other methods reach it through Optional, so they
     * do nothing before the view exists.
     */
    private TipsWebView webView;

    /**
     * 自定义全屏容器
     */
    private ViewGroup fullscreenContainer;

    private MenuToolbar toolbar;

    /**
     * 进度条
     */
    private ProgressBar progressBar;

    /**
     * Visible while the view model's loading live data is true; hidden again when loading ends.
     */
    private View loadingView;

    /**
     * 网络断开时显示
     */
    private View commentLayout;

    /**
     * Starts as GONE in initView and is shown only from onDocumentLoaded when isShowComment is on.
     * The other-page, loading-page and error-page callbacks hide it again.
     */
    private CommentButton commentButton;

    /**
     * Always created in initView; it is the module that plays and stops video and receives network
     * and dialog notices.
     */
    private MobileTipsModule mobileTipsModule;

    /**
     * Read as the share title in onShareClick and as the report title in onDocumentLoaded.
     */
    String title;

    /**
     * True from onPageStarted or onDetailLoaded until onPageFinished. While it is true,
     * overrideUrlLoading lets the web view follow links and redirects itself.
     */
    private boolean pageLoading;

    /**
     * 页面是否加载完成（jsbridge注册完成）
     */
    private boolean pageReady;

    /**
     * True between onResume and onPause; playVideo and the dialog-close handling require it.
     */
    private boolean resumed;

    /**
     * Non-null only when isShowRecommend is on; otherwise null is passed to enableJsModule in its
     * place.
     */
    private ReferenceJsModule referenceModule;

    /**
     * Non-null only when isHandleExperience is on.
     */
    private ExperienceModule experienceModule = null;

    /**
     * Non-null only when isSupportNewFeature is on.
     */
    private NewFeatureJsModule newFeatureModule;

    /**
     * Set by markLoadFailed and cleared in onDetailLoaded. While it is set, updateToolbarState
     * neither reveals the web view nor shows the share icon.
     */
    boolean hasError;

    /**
     * Records a window-state change that arrived before pageReady, so the JS-complete callback can
     * push platform info exactly once.
     */
    private boolean pendingWindowUpdate;

    /**
     * 处于自定义全屏状态下时为true
     * <p> 视频播放全屏时会处于自定义全屏状态，进入时设置为true，退出时设置为false。
     */
    private boolean customFullscreen;

    /**
     * Last state from onWindowStateUpdate; reused to re-pad the fullscreen container when leaving
     * custom fullscreen. It is null until the first update.
     */
    private BaseWindowStateUpdateActivity.WindowState windowState;

    /**
     * Held as a field so the same client instance is installed in initView.
     */
    private final WebViewClient webViewClient = new WebPageClient();

    private final WebChromeClient webChromeClient = new WebChromeHandler();

    /**
     * Forwards every network change to the static onNetworkChanged with this fragment as parent;
     * registered in initView.
     */
    private final NetUtils.OnNetworkChangeListener networkListener = (isValidated, type, hasChange) -> onNetworkChanged(this, isValidated, type, hasChange);

    static {
        DEFAULT_STATE = 0;
    }

    /**
     * A null type drops the event entirely. Both JS modules hear every type change, but the
     * comment layout and reload logic run only when hasChange is true. Once the page is ready,
     * connecting hides the comment layout and disconnecting shows it, unless the page uses the web
     * error page. Before the page is ready, regaining a connection retries loadData.
     */
    public static void onNetworkChanged(H5DetailFragment parent, boolean isValidated, NetUtils.NetWorkType type, boolean hasChange) {
        if (type != null) {
            Optional.ofNullable(parent.mobileTipsModule).ifPresent(new NetChangeNotifier2(type, hasChange));

            Optional.ofNullable(parent.referenceModule).ifPresent(new NetChangeNotifier(type, hasChange));

            if (hasChange) {
                Logger.info("networkChange isValid={},state={},hasChange=true", isValidated, type.name());
                if (parent.pageReady) {
                    if (isValidated) {
                        StringUtils.setViewVisible(parent.commentLayout, false);
                    } else if (!UpgradeGuideHelper.isUpgradeGuide(parent.getPageParams())) {
                        StringUtils.setViewVisible(parent.commentLayout, true);
                    }
                } else if (isValidated) {
                    // Retries the whole load path. For example, a first load made while the
                    // network type was UNKNOWN shows the other page; a later validated change
                    // reruns loadData and builds the detail query.
                    parent.loadData();
                }
            }
        }
    }

    /**
     * Called only for main-frame load or HTTP errors. It sets hasError so the later
     * onPageCommitVisible keeps the web view hidden, resets the toolbar title and switches the web
     * view to its error page.
     */
    static void markLoadFailed(H5DetailFragment parent) {
        parent.hasError = true;

        Optional.ofNullable(parent.toolbar).ifPresent(ToolbarTitleInitializer.INSTANCE);

        Optional.ofNullable(parent.webView).ifPresent(TipsWebView::showErrorPage);
    }

    /**
     * Returns false while pageLoading, so the web view follows redirects during the initial load
     * itself. After the load, file and http/https links are taken out of the web view and true is
     * returned. Inner links that are also whitelisted go through the in-app router; all others go
     * to navigateToUrl. Links with other schemes return false and stay with the web view.
     */
    static boolean overrideUrlLoading(H5DetailFragment parent, @NonNull WebResourceRequest request) {
        if (!parent.pageLoading) {
            String url = request.getUrl().toString();

            if (URLUtil.isFileUrl(url) || URLUtil.isNetworkUrl(url)) {
                String funNum = parent.getFunNum();

                String resourceCode = CommonUtils.mapResourceTypeToCode(funNum);

                if (ReferenceJsModule.isInnerUrl(url) && UrlWhitelist.getInstance().isWhitelisted(url)) {
                    RouteBuilder.Builder builder = RouteBuilder.builder();
                    builder.setUrl(url);
                    builder.setFunNum(parent.getFunNum());
                    builder.setResourceCode(resourceCode);
                    Navigator.navigateTo(parent.getActivity(), builder.build());
                } else {
                    Navigator.navigateToUrl(parent.getActivity(), url, parent.getFunNum(), resourceCode);
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Runs when the page content first becomes visible. The share icon appears only when
     * isShowShareBtn (default true) is on, no error was recorded and sharing is supported; the web
     * view is then revealed.
     */
    static void updateToolbarState(H5DetailFragment parent) {
        if (!parent.hasError) {
            // 是否在详情页显示分享
            if (parent.getPageParams().getBooleanParam("isShowShareBtn", true)) {
                if (!parent.hasError && AppInfoUtils.isShareSupported()) {
                    parent.toolbar.setRightIconVisible(true);
                } else {
                    parent.toolbar.setRightIconVisible(false);
                }
            } else {
                parent.toolbar.setRightIconVisible(false);
            }

            parent.webView.showWebView();
        }
    }

    private String getCaller() {
        return getPageParams().getCaller();
    }

    /**
     * Resolves the comment dialog through preparePopupDialogFragment, a filter and a mapper.
     * Callers treat an empty result as "no dialog" and skip their work.
     */
    private Optional<CommentDialogFragment> getCommentDialog() {
        return preparePopupDialogFragment(CommentDialogFragment.class)
                .filter(CommentDialogFilter.INSTANCE)
                .map(PopupViewModelMapper.INSTANCE);
    }

    private String getFunNum() {
        return getPageParams().getFunNum();
    }

    /**
     * When the host activity does not pass the filter, each call returns a new empty query. In
     * that case putParam writes do not persist and reads return their defaults.
     */
    @NonNull
    private CardDetailUrlQuery getPageParams() {
        return getBaseActivity()
                .filter(DetailActivityFilter.INSTANCE)
                .map(DetailActivityCaster.INSTANCE)
                .map(DetailActivity::getHelper)
                .orElseGet(CardDetailUrlQuery::new);
    }

    private String getPageUrl() {
        return getPageParams().getUrl();
    }

    /**
     * Starts video only when the module exists, mobile data may be used, the fragment is resumed,
     * the comment dialog is not shown and the JS bridge is ready. It is called from onResume, the
     * JS-complete callback and dialog close, so whichever event comes last starts playback.
     */
    private void playVideo() {
        if (mobileTipsModule == null || !mobileTipsModule.canUseMobileNet() || !resumed) {
            return;
        }

        if (getCommentDialog().map(CommentDialogFragment::isCommentShown).orElse(Boolean.FALSE)) {
            return;
        }

        if (pageReady) {
            mobileTipsModule.playVideo();
        }
    }

    /**
     * Looks up the category for the function number and enables web view scrolling only for the
     * subject and banner categories.
     */
    private void handleCategory(@NonNull String funNum) {
        String category;
        category = ResourceManager.getInstance().getResourceCategory(funNum);
        // 只处理subject和banner
        switch (category) {
            case "subject":
            case "banner":
                Optional.ofNullable(webView).ifPresent(EnableWebScroll.INSTANCE);
                break;
            default:
                break;
        }
    }

    /**
     * First sends the page a NATIVE_OPERATE_DOM event that asks the video to leave custom
     * fullscreen. The native layout restore is posted to the web view's queue, so it runs on the
     * UI thread after the current work.
     */
    private void requestQuitFullscreen() {
        if (webView == null) {
            return;
        }

        NativeOperate nativeOperate = new NativeOperate();
        nativeOperate.setDomType(UserAction.ElementType.VIDEO.name());
        nativeOperate.setOperate("REQUEST_QUIT_CUSTOM_FULLSCREEN");
        webView.callJsWithEvent(AppEvent.NATIVE_OPERATE_DOM, nativeOperate);

        getBaseActivity().ifPresent(activity -> webView.post(() -> quitFullscreenOn(activity)));
    }

    /**
     * Checked in order: web history first; then, when isFromFa is set, reset the user status and
     * navigate to the caller while finishing; otherwise hand off to the normal back-press
     * handling.
     */
    public void onToolbarBack(View view) {
        checkKeyboardStateAndClose();

        if (Optional.ofNullable(webView).map(TipsWebView::canGoBack).orElse(Boolean.FALSE)) {
            Optional.ofNullable(webView).ifPresent(TipsWebView::goBack);
        } else if (getPageParams().getBooleanParam("isFromFa", false)) {
            CommonUtils.getLegalProvider().ifPresent(LegalProvider::resetUserStatus);

            CommonUtils.navigateAndFinish(getActivity(), getCaller());
        } else {
            requestBackPressedEvent();
        }
    }

    /**
     * Here view is the fragment root passed from initView. Without a network only a toast is
     * shown; otherwise the current URL, title, subtitle and function number are captured into the
     * share model before the dialog opens.
     */
    public void onShareClick(View view, View share) {
        checkKeyboardStateAndClose();

        if (!NetUtils.isNetworkAvailable(view.getContext())) {
            DeviceUtils3.showToast(view.getContext(), getString(R.string.share_not_support_in_no_network));
        } else {
            String url = getPageUrl();
            String title = this.title;
            String subtitle = this.subtitle;
            String funNum = getFunNum();

            preparePopupDialogFragment(ShareFragment.class)
                    .filter(ShareFragmentFilter.INSTANCE)
                    .map(ShareFragmentCaster.INSTANCE)
                    .map(new ShareModelFactory(url, title, subtitle, funNum))
                    .ifPresent(fragment -> showPopupDialogFragment(ShareFragment.class));
        }
    }

    /**
     * 页面加载完成
     *
     * @param info 文档信息
     */
    public void onDocumentLoaded(@NonNull DocumentInfo info) {
        // Called with the page's document info. The function number is written into the page
        // parameters before the empty check, so an empty value from the page also replaces the
        // stored one.
        String funNum = info.getFunNum();

        subtitle = info.getSubtitle();

        getPageParams().putParam("funNum", funNum);

        if (!StringUtils.isEmpty(funNum)) {
            handleCategory(funNum);

            if (getPageParams().getBooleanParam("isShowComment", true)) {
                // View changes are wrapped in runOnUiThread because views may only be touched on
                // the main thread.
                ThreadUtils.runOnUiThread(() -> {
                    StringUtils.setViewVisible(commentButton, true);

                    Optional.ofNullable(commentButton).ifPresent(H5DetailFragment.this::applyExperienceHandling);
                });

                // Requests the like/unlike state first and then the comment list. Both results
                // come back through the live data observed in observeLiveData.
                getViewModel().ifPresent(viewModel -> {
                    CommentStateQueryInfo queryInfo = getPageParams().buildCommentStateQuery();
                    queryInfo.setFunNum(funNum);
                    viewModel.fetchCommentState(queryInfo);
                    viewModel.loadCommentData(funNum);
                });
            }

            // Builds the browse report from the page parameters plus the page title and reports it
            // under the function number's resource category.
            BrowserReportInfo reportInfo = new BrowserReportInfo();
            reportInfo.setCaller(getCaller());
            reportInfo.setType(String.valueOf(getPageParams().getType()));
            reportInfo.setTitle(title);
            reportInfo.setProductRegion(getPageParams().getProductRegion());
            reportInfo.setFunNum(funNum);
            reportInfo.setFrom(getPageParams().getFrom());
            String category = ResourceManager.getInstance().getResourceCategory(reportInfo.getFunNum());
            DetailReportHelper.reportContentBrowseInfo(reportInfo, category);

            // Compares one fixed function number against the stored parameter, which the putParam
            // call above has just updated.
            if (StringUtils.isEqual("SF-10044789_f301", getFunNum())) {
                TipsDecisionHelper.getInstance().showDecision();
            }

            // Guard页面缓存已读状态
            if (StringUtils.isEqual("SF-10044537_f102", funNum)) {
                CommonUtils.putSecureSettingForUser(getContext(), "app_guard_read_state", 1);
            }

            getPageParams().putParam("funNum", funNum);
        }
    }

    /**
     * 处理页面用户操作
     *
     * @param userAction 用户点击触发的物件操作。
     */
    public void onUserAction(UserAction userAction) {
        // Only VIDEO actions are handled; null actions and other element types are ignored.
        if (userAction == null) {
            return;
        }

        String type = userAction.getType();
        String id = userAction.getId();

        if (!StringUtils.isEqual(type, UserAction.ElementType.VIDEO.name())) {
            return;
        }

        if (StringUtils.isEqual(id, "REQUEST_ENTER_CUSTOM_FULLSCREEN")) {
            if (webView == null) {
                return;
            }
            // Posted to the web view so the flag, the activity's fullscreen layout and the
            // container visibility change together on the UI thread. customFullscreen then routes
            // the next back press to requestQuitFullscreen.
            getBaseActivity().ifPresent(activity -> webView.post(() -> {
                customFullscreen = true;
                activity.enterCustomFullScreen(toolbar, commentButton);

                StringUtils.setViewVisibility(fullscreenContainer, View.VISIBLE);
            }));
        } else if (StringUtils.isEqual(id, "REQUEST_QUIT_CUSTOM_FULLSCREEN")) {
            requestQuitFullscreen();
        }
    }

    /**
     * Uses isHandleExperience, the same flag that decides in initView whether an ExperienceModule
     * is created.
     */
    public void applyExperienceHandling(CommentButton button) {
        button.setCommentVisible(getPageParams().getBooleanParam("isHandleExperience", true));
    }

    /**
     * Runs after the page was asked to leave fullscreen. It clears the flag, re-pads the container
     * with the last window state and passes the comment button to the activity only when comments
     * are enabled.
     */
    public void quitFullscreenOn(BaseActivity activity) {
        customFullscreen = false;

        WindowInsetsApplier.applyLayoutPadding(fullscreenContainer, windowState);

        if (getPageParams().getBooleanParam("isShowComment", true)) {
            activity.quitCustomFullScreen(toolbar, commentButton);
        } else {
            activity.quitCustomFullScreen(toolbar, null);
        }
    }

    public void onDetailLoaded(@NonNull DetailModel model) {
        String url = model.getCdnUrl();
        String funNum = model.getFunNum();

        getPageParams().putParam("funNum", funNum);

        // Appends the anchor parameter as the URL fragment. For example, a CDN URL ending in
        // page.html with anchor "steps" becomes page.html#steps. buildUpon().fragment replaces any
        // existing fragment.
        if (!StringUtils.isEmpty(url) && !StringUtils.isEmpty(getPageParams().getStringParam("anchor"))) {
            url = Uri.parse(url).buildUpon()
                    .fragment(getPageParams().getStringParam("anchor"))
                    .build()
                    .toString();
        }

        getPageParams().putParam("url", url);

        // The URL is read back through getPageUrl after being stored. pageLoading is set before
        // loading so link overriding stays off, and hasError is cleared so the new load can reveal
        // the page.
        Optional.ofNullable(webView).ifPresent(view -> {
            pageLoading = true;
            hasError = false;

            view.setUrl(getPageUrl());
        });
    }

    @Override
    protected Class<DetailViewModel> bindViewModel() {
        return DetailViewModel.class;
    }

    /**
     * Reacts only to WHAT_DETAIL_DIALOG, which onBaseWindowDialogShowListener posts with the
     * dialog's shown state. While a dialog is shown, scroll-to-start is off and video is paused. On
     * close, scroll-to-start is re-enabled only if the fragment is resumed, and playback is retried.
     */
    @BusReceiver
    public void handleDialogShowOrClose(BusMsg msg) {
        boolean isDialogShown;

        if (msg == null) {
            return;
        }

        if (msg.getWhat() != BusConst.WHAT_DETAIL_DIALOG) {
            return;
        }

        // Carries the shown state posted by onBaseWindowDialogShowListener.
        isDialogShown = msg.isBool();

        Optional.ofNullable(webView).ifPresent(view -> {
            if (!isDialogShown && resumed) {
                view.setScrollToStartEnabled(true);
            } else {
                view.setScrollToStartEnabled(false);
            }
        });

        if (isDialogShown) {
            if (mobileTipsModule != null && pageReady) {
                mobileTipsModule.stopVideo();
            }
        } else {
            playVideo();
        }
    }

    @Override
    protected void initView(@NonNull View view) {
        // Views are looked up from the inflated fragment_webview layout; the toolbar starts with
        // an empty title and no share icon until updateToolbarState runs.
        fullscreenContainer = view.findViewById(R.id.fullscreen_container);

        progressBar = view.findViewById(R.id.web_load_progress);
        loadingView = view.findViewById(R.id.loadLayout);

        toolbar = view.findViewById(R.id.tb_page_toolbar);
        toolbar.setOnBackClickListener(this::onToolbarBack);
        toolbar.setBadgeContainerVisible(false);
        toolbar.setBadgeTextVisible(false);
        toolbar.setRightIconVisible(false);
        toolbar.setRightIconClickListener(share -> onShareClick(view, share));
        toolbar.setTitle("");
        WindowStateHelper.adjustToolbarLayout(toolbar);

        commentLayout = view.findViewById(R.id.detail_comment_layout);
        commentLayout.findViewById(R.id.comment_edit_text).setOnClickListener(ButtonClickHandler.INSTANCE);

        webView = view.findViewById(R.id.content_web_view);
        webView.bindLifecycle(this.getLifecycle());
        webView.setFullScreenEnabled(true);

        // Installs a long-click handler on the web view based on the page parameters.
        UpgradeGuideHelper.setupLongClick(getPageParams(), webView);

        mobileTipsModule = new MobileTipsModule();

        if (getPageParams().getBooleanParam("isHandleExperience", true)) {
            experienceModule = new ExperienceModule(this.getActivity());
        }

        if (getPageParams().getBooleanParam("isShowRecommend", true)) {
            ReferenceJsModule module = new ReferenceJsModule();

            // If the reference is an outer link with a non-empty URL, it opens through
            // navigateToUrl. Any other case, including an outer link with an empty URL, becomes an
            // in-app REFERENCE_TYPE route that carries the current and recommended function
            // numbers and prodId.
            module.setReferenceCallback(model -> {
                String url = model.getUrl();
                String resourceCode = CommonUtils.mapResourceTypeToCode(getFunNum());

                if (model.isOuterUrl() && !StringUtils.isEmpty(url)) {
                    Navigator.navigateToUrl(H5DetailFragment.this.getActivity(),
                            url,
                            getFunNum(),
                            resourceCode);
                } else {
                    String recommendFunNum = model.getFunNum();

                    RouteBuilder.Builder builder = RouteBuilder.builder();
                    builder.setUrl(url);
                    builder.setRouteType(ValuesConst.REFERENCE_TYPE);
                    builder.setFunNum(getFunNum());
                    builder.setRecommendFunNum(recommendFunNum);
                    builder.setResourceCode(resourceCode);
                    builder.setParam("prodId", model.getProdId());
                    Navigator.navigateTo(H5DetailFragment.this.getActivity(), builder.build());
                }
            });

            referenceModule = module;
        }

        if (getPageParams().getBooleanParam("isSupportNewFeature", true)) {
            newFeatureModule = new NewFeatureJsModule();
        }

        // All modules must be built before this call. Modules switched off by their flags are
        // passed as null.
        webView.enableJsModule(mobileTipsModule, experienceModule, referenceModule, newFeatureModule);

        // Fires when the JS bridge is ready. Setting pageReady first lets playVideo proceed, and a
        // window-state change that arrived earlier is pushed now and cleared.
        webView.requestJsComplete(() -> {
            pageReady = true;

            playVideo();

            if (pendingWindowUpdate) {
                webView.getJsBridge().ifPresent(new PlatformInfoPusher(this));
                pendingWindowUpdate = false;
            }
        });

        // Document info from the page lands in onDocumentLoaded, and video user actions land in
        // onUserAction.
        webView.requestDocumentInfo(this::onDocumentLoaded);

        webView.setUserActionCallback(this::onUserAction);

        webView.setWebViewClient(webViewClient);

        webView.setWebChromeClient(webChromeClient);

        commentButton = view.findViewById(R.id.detail_comment_button);
        commentButton.setVisibility(View.GONE);// 初始化为不可见
        commentButton.setPraiseClickListener(praisedView -> {
            getCommentDialog().ifPresent(PraiseSetter.INSTANCE);

            showPopupDialogFragment(CommentDialogFragment.class);

            if (!praisedView.isSelected()) {
                praisedView.setSelected(true);

                getViewModel().ifPresent(viewModel -> {
                    viewModel.praise(getPageParams().buildCommentStateQuery());
                });

                // 上报点赞
                CommentReportInfo info = new CommentReportInfo(getFunNum(), "1");
                info.setProductRegion(getPageParams().getProductRegion());
                DetailReportHelper.reportClickCommentBtn(info);
            }
        });
        commentButton.setUnlikeClickListener(dislikedView -> {
            getCommentDialog().ifPresent(UnlikeSetter.INSTANCE);

            showPopupDialogFragment(CommentDialogFragment.class);

            if (!dislikedView.isSelected()) {
                dislikedView.setSelected(true);

                getViewModel().ifPresent(viewModel -> {
                    viewModel.unlike(getPageParams().buildCommentStateQuery());
                });

                // 上报踩
                CommentReportInfo info = new CommentReportInfo(getFunNum(), "0");
                info.setProductRegion(getPageParams().getProductRegion());
                DetailReportHelper.reportClickCommentBtn(info);
            }
        });

        // One raw Consumer is shared by the three page callbacks, so the comment button hides
        // whenever a non-content page is shown.
        Consumer consumer = unused -> commentButton.setVisibility(View.GONE);

        webView.setOtherPageCallback(consumer);
        webView.setLoadingPageCallback(consumer);
        webView.setErrorPageCallback(consumer);
        webView.setErrorClickListener(new ErrorClickRetry(this));

        // Ties the network listener to this fragment; later changes go to onNetworkChanged.
        NetUtils.registerNetworkListener(this, networkListener);
    }

    @Override
    public void loadData() {
        // Has three outcomes. With no URL and no function number, it sets a toolbar title and
        // shows the loading page. With a known address but an UNKNOWN network type, it resets the
        // toolbar and shows the error page for an upgrade guide or the other page otherwise. In
        // all other cases it sends a detail query to the view model.
        String url = getPageUrl();
        String funNum = getFunNum();

        if (!StringUtils.isEmpty(funNum)) {
            handleCategory(funNum);
        }

        if (StringUtils.isEmpty(url) && StringUtils.isEmpty(funNum)) {
            Optional.ofNullable(toolbar).ifPresent(ToolbarTitleSetter.INSTANCE);

            Optional.ofNullable(webView).ifPresent(TipsWebView::showLoadingPage);
        } else {
            if (NetUtils.getNetWorkType(getActivity()) == NetUtils.NetWorkType.UNKNOWN) {
                Optional.ofNullable(toolbar).ifPresent(ToolbarResetSetter.INSTANCE);

                if (UpgradeGuideHelper.isUpgradeGuide(getPageParams())) {
                    Optional.ofNullable(webView).ifPresent(TipsWebView::showErrorPage);
                } else {
                    Optional.ofNullable(webView).ifPresent(TipsWebView::showOtherPage);
                }
            } else {
                DetailQuery query = new DetailQuery();
                query.setFunNum(funNum);
                query.setType(getPageParams().getType());
                query.setOpenType(getPageParams().getStringParam("openType"));
                query.setPushType(getPageParams().getStringParam("pushType"));

                // LoadDetailAction receives the query together with the URL and function number
                // read above.
                getViewModel().ifPresent(new LoadDetailAction(query, url, funNum));
            }
        }
    }

    @Override
    protected void observeLiveData(@NonNull DetailViewModel viewModel) {
        // When loading ends, the loading view is hidden and the web view is switched to its
        // content view.
        viewModel.getLoadingLiveData().observe(this, loading -> Optional.ofNullable(loadingView).ifPresent(view -> {
            if (loading) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);

                webView.showWebView();
            }
        }));
        // Detail results drive onDetailLoaded, which starts the actual web load.
        viewModel.getDetailLiveData().observe(this, this::onDetailLoaded);

        viewModel.getCommentStateLiveData().observe(this, commentState -> Optional.ofNullable(commentButton).ifPresent(new CommentStateApplier(commentState)));

        // Comment data is bound to the comment dialog only if the dialog currently resolves.
        viewModel.getCommentLiveData().observe(this, model -> getCommentDialog().ifPresent(new BindComment(model)));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Returns true only when the press was consumed: quitting custom fullscreen has priority, then
     * web history. The recommend-page path opens that page but still returns false.
     */
    @Override
    public boolean onBackPressedDiff() {
        checkKeyboardStateAndClose();

        if (customFullscreen) {
            requestQuitFullscreen();
            return true;
        }

        if (Optional.ofNullable(webView).map(TipsWebView::canGoBack).orElse(Boolean.FALSE)) {
            Optional.ofNullable(webView).ifPresent(TipsWebView::goBack);
            return true;
        } else if (getPageParams().isFromRecommend() && getPageParams().hasFlag("needBackHome")) {
            CommonUtils.getLegalProvider().ifPresent(LegalProvider::resetUserStatus);

            CommonUtils.openRecommendPage(getActivity(), getPageParams().hasFlag("recommend"), getCaller());
        }

        return false;
    }

    /**
     * Notifies the video module directly and posts WHAT_DETAIL_DIALOG on the bus, where
     * handleDialogShowOrClose adjusts scrolling and playback.
     */
    @Override
    protected void onBaseWindowDialogShowListener(boolean isShow) {
        super.onBaseWindowDialogShowListener(isShow);

        Optional.ofNullable(mobileTipsModule).ifPresent(new SetDialogShow(isShow));

        TipsBus.getInstance().post(new BusMsg(BusConst.WHAT_DETAIL_DIALOG, isShow));
    }

    /**
     * Clears the callbacks held by the JS modules and cancels any running progress-bar animator.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        Optional.ofNullable(referenceModule).ifPresent(ReferenceCallbackClearer.INSTANCE);

        Optional.ofNullable(mobileTipsModule).ifPresent(MobileNetCallbackClearer.INSTANCE);

        ProgressBarAnimHelper.cancelProgressBarAnimator(progressBar);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cleared before stopping video so a later playVideo call sees the paused state.
        resumed = false;

        if (mobileTipsModule != null && pageReady) {
            mobileTipsModule.stopVideo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set before playVideo, which requires resumed to be true.
        resumed = true;

        playVideo();
    }

    @Override
    protected void onViewModelFailure(FailureModel failureModel) {
        // Null failures return before the base handling.
        if (failureModel == null) {
            return;
        }

        super.onViewModelFailure(failureModel);

        Optional.ofNullable(toolbar).ifPresent(ResetToolbarTitle.INSTANCE);

        // For WHAT_REQUEST_FAILED that passes the access check, the user status is reset instead of
        // showing the error page.
        if (failureModel.getWhat() == BaseCommentViewModel.WHAT_REQUEST_FAILED
                && Navigator.checkAccess(getBaseActivity().orElse(null), getPageParams())) {
            CommonUtils.getLegalProvider().ifPresent(LegalProvider::resetUserStatus);
        } else {
            Optional.ofNullable(webView).ifPresent(TipsWebView::showErrorPage);
        }
    }

    @Override
    protected void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState windowState) {
        super.onWindowStateUpdate(windowState);

        // Stored for later use when quitting custom fullscreen.
        this.windowState = windowState;

        WindowInsetsApplier.applyLayoutPadding(fullscreenContainer, windowState);

        // During custom fullscreen the container is kept visible after re-padding.
        if (customFullscreen) {
            StringUtils.setViewVisibility(fullscreenContainer, View.VISIBLE);
        } else {
            WindowInsetsApplier.applyLayoutPadding(fullscreenContainer, windowState);
        }

        WindowStateHelper.adjustToolbarLayout(toolbar);

        // Toolbar height follows the theme's actionBarSize, with 0 as the fallback when the
        // attribute is missing.
        int actionBarHeight = DeviceUtils3.getThemeDimension(getActivity(), android.R.attr.actionBarSize, 0);
        StringUtils.setViewHeight(toolbar, actionBarHeight);

        // Before the JS bridge is ready, the platform-info push is deferred to the
        // requestJsComplete callback; otherwise it is sent at once.
        if (!pageReady) {
            pendingWindowUpdate = true;
        } else {
            Optional.ofNullable(webView)
                    .flatMap(TipsWebView::getJsBridge)
                    .ifPresent(new PlatformInfoPusher(this));
        }
    }

    /**
     * The animator must produce Integer values; the cast fails for any other value type.
     */
    public void updateProgressBar(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        ProgressBarAnimHelper.interceptWebViewProgressChange(progressBar, value);
    }

    @Override
    protected int contentViewResId() {
        return R.layout.fragment_webview;
    }

    /**
     * Sets the toolbar title from the page's title; empty titles leave the current toolbar title
     * unchanged.
     */
    class WebChromeHandler extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            if (StringUtils.isEmpty(title)) {
                return;
            }

            String toolbarTitle = getString(R.string.make_it_short);

            Optional.ofNullable(toolbar).ifPresent(new SetToolbarTitle(title));
        }
    }

    /**
     * Web View客户端
     */
    private class WebPageClient extends WebViewClient {
        /**
         * Uptime in milliseconds at the latest onPageStarted. For example, a start at 10000 and a
         * finish at 10750 reports 750 ms. Uptime excludes deep sleep.
         */
        private long lastStartTime;

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);

            // The first visible frame of the page triggers the share-icon and reveal logic.
            updateToolbarState(H5DetailFragment.this);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Clearing the flag hands link clicks back to overrideUrlLoading for routing.
            pageLoading = false;

            // Guard页面缓存已读状态
            String funNum = getFunNum();
            if (StringUtils.isEqual("SF-10044537_f102", funNum)) {
                CommonUtils.putSecureSettingForUser(getContext(), "app_guard_read_state", 1);
            }

            long loadPageFinishTime = SystemClock.uptimeMillis();

            DetailReportHelper.reportHtmlLoadTime(getFunNum(), loadPageFinishTime - lastStartTime);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Each started page, including in-page navigation, becomes the stored URL, so sharing
            // uses the page currently shown.
            getPageParams().putParam("url", url);

            // pageReady stays false until the JS bridge reports completion for the new page, which
            // pauses video control and defers window updates.
            pageReady = false;
            pageLoading = true;
            lastStartTime = SystemClock.uptimeMillis();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (view == null || request == null || error == null) {
                return;
            }

            super.onReceivedError(view, request, error);

            // Only main-frame failures mark the page as failed; errors on sub-resources such as
            // images are ignored.
            if (request.isForMainFrame()) {
                markLoadFailed(H5DetailFragment.this);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
            if (view == null || request == null || response == null) {
                return;
            }

            super.onReceivedHttpError(view, request, response);

            // Same main-frame rule as for network errors, so an HTTP error on a sub-resource does
            // not show the error page.
            if (request.isForMainFrame()) {
                markLoadFailed(H5DetailFragment.this);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            // With a null request or web view, true is returned and the navigation is dropped.
            if (request == null || webView == null) {
                return true;
            }

            return overrideUrlLoading(H5DetailFragment.this, request);
        }
    }
}
