/*
 * Shows one card's web page in a TipsWebView and links it to the comment button, video playback
 * and the parent card-detail screen. The CardModel is put in the arguments by newInstance and read
 * back in onAttach; onAuthSuccess then calls loadData, which loads either a cached offline copy or
 * the CDN URL. initView creates the JS modules, enables them by flags from the parent (on by
 * default) and registers callbacks; the requestJsComplete callback sets webReady, which gates
 * video play and stop, mobile-data caching and the pushes of bottom padding and platform info. The
 * resumed and dialogShowing flags decide whether video plays and the page may scroll, and
 * window-state updates reposition the comment button through a ConstraintSet.
 */
package com.huawei.android.tips.detail.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;

import app.util.CommonUtils;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.ClickUtils;
import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.base.utils.ThreadUtils;
import com.huawei.android.tips.bus.BusReceiver;
import com.huawei.android.tips.bus.message.BusMsg;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.component.stats.bd.BdEventBuilder;
import com.huawei.android.tips.common.constants.BusConst;
import com.huawei.android.tips.common.report.bd.BdEventFactory;
import com.huawei.android.tips.common.jsbridge.AppEvent;
import com.huawei.android.tips.common.jsbridge.module.MobileTipsModule;
import com.huawei.android.tips.common.model.CardModel;
import com.huawei.android.tips.common.router.Navigator;
import com.huawei.android.tips.common.router.RouteBuilder;
import com.huawei.android.tips.common.router.upgradeguide.UpgradeGuideHelper;
import com.huawei.android.tips.common.ui.BaseDialogWindowActivity;
import com.huawei.android.tips.common.ui.BaseFragment;
import com.huawei.android.tips.common.ui.BaseWindowStateUpdateActivity;
import com.huawei.android.tips.common.ui.WindowStateHelper;
import com.huawei.android.tips.common.utils.SoftKeyBoardManager;
import com.huawei.android.tips.common.utils.DeviceUtils;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.common.utils.RegionUtils;
import com.huawei.android.tips.common.widget.webview.TipsWebView;
import com.huawei.android.tips.common.widget.webview.UrlWhitelist;
import com.huawei.android.tips.detail.R;
import com.huawei.android.tips.detail.DetailReportHelper;
import com.huawei.android.tips.detail.viewmodel.SingleCardViewModel;
import com.huawei.android.tips.detail.jsbridge.module.ExperienceModule;
import com.huawei.android.tips.detail.jsbridge.module.JustGoJsModule;
import com.huawei.android.tips.detail.jsbridge.module.ReferenceJsModule;
import com.huawei.android.tips.detail.model.CommentModel;
import com.huawei.android.tips.detail.model.CommentReportInfo;
import com.huawei.android.tips.detail.model.CommentStateQueryInfo;
import com.huawei.android.tips.detail.ui.widget.CommentButton;
import com.huawei.android.tips.detail.ui.widget.CommentView;

import java.util.Optional;
import java.util.function.Consumer;

/**
 * 卡片详情Fragment
 */
public class SingleCardFragment extends BaseFragment<SingleCardViewModel> {
    public static final int INITIAL_INDEX = 0;

    /**
     * Comment-button margins computed only in the wide-layout branch of onWindowStateUpdate; they
     * keep their last values (0 at first) when no column system is configured.
     */
    private int topMargin;

    private int sideMargin;

    /**
     * Set to one column width plus margin and gutter, with those parts taken back off on
     * full-screen pads or 8-column grids; used as the END margin of the comment button.
     */
    private int columnWidth;

    // 主框架页面加载失败的标记
    boolean loadFailed;

    private ConstraintLayout constraintLayout;

    /**
     * Read from the "keyCardModel" argument in onAttach; it stays null when the bundle holds no
     * CardModel, and loadData then does nothing.
     */
    private CardModel cardModel;

    private CommentButton commentButton;

    private TipsWebView webView;

    /**
     * Created in initView, so it is null before that; callers that may run earlier wrap it in
     * Optional or check it for null.
     */
    private MobileTipsModule mobileTipsModule;

    private ExperienceModule experienceModule;

    private ReferenceJsModule referenceJsModule;

    private JustGoJsModule justGoJsModule;

    // 网络变化的监听
    private NetUtils.OnNetworkChangeListener networkChangeListener = new NetUtils.OnNetworkChangeListener() {
        @Override
        public void onNetworkChange(boolean isValidated, NetUtils.NetWorkType type, boolean hasChange) {
            // Both modules hear every report, with hasChange as their flag; a reload is only
            // considered when the state changed.
            Optional.ofNullable(mobileTipsModule).ifPresent(new NetChangeNotifier2(type, hasChange));
            Optional.ofNullable(referenceJsModule).ifPresent(new ReferenceNetChangeNotifier(type, hasChange));
            // Both module notifications above run even for unchanged reports; only the reload
            // below needs a real change.
            if (!hasChange) {
                return;
            }

            // The page is reloaded only if the JS bridge has not reported ready and the network
            // reaches the internet. Once webReady is set, network changes never trigger a
            // reload.
            if (!webReady && isValidated) {
                // 页面尚未就绪时，网络恢复后重新加载
                loadData();
            }
        }
    };

    // 记录页面开始加载的时间
    private long pageStartTime;

    /**
     * Tracks load timing and the pageLoading flag, sends main-frame errors to markLoadFailed, and
     * hands link clicks to routeUrl.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            // After a main-frame error the error page must stay on top, so the web view is shown
            // only when loadFailed is still false; loadData resets the flag before each retry.
            if (!loadFailed) {
                Optional.ofNullable(webView).ifPresent(TipsWebView::showWebView);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Uptime is measured from onPageStarted, so a start at 10000 ms and a finish at 10850
            // ms reports 850 ms for the card's funNum.
            long endTime = SystemClock.uptimeMillis();
            // Clearing pageLoading lets routeUrl take over navigation from user link clicks after
            // this point.
            pageLoading = false;
            DetailReportHelper.reportHtmlLoadTime(cardModel.getFunNum(), endTime - pageStartTime);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageStartTime = SystemClock.uptimeMillis();
            // While pageLoading is true, routeUrl returns false, so redirects during the initial
            // load stay inside the WebView.
            pageLoading = true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // When any argument is null, super is skipped and nothing is marked.
            if (view == null || request == null || error == null) {
                return;
            }
            super.onReceivedError(view, request, error);
            // Only a failure of the page itself marks the load as failed; errors for images,
            // scripts or other sub-resources leave the page shown.
            if (request.isForMainFrame()) {
                markLoadFailed(SingleCardFragment.this);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (view == null || request == null || errorResponse == null) {
                return;
            }
            super.onReceivedHttpError(view, request, errorResponse);
            if (request.isForMainFrame()) {
                markLoadFailed(SingleCardFragment.this);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (view == null || request == null) {
                // Returning true cancels the navigation when the WebView or request is missing.
                return true;
            }
            return routeUrl(SingleCardFragment.this, request);
        }
    };

    /**
     * Set to false by onWindowStateUpdate in the older-version branch for a full-screen landscape
     * pad or a multi-window portrait pad; showSuccessPage then hides the parent's button.
     */
    private boolean normalLayout = true;

    /**
     * Set once by the requestJsComplete callback and never cleared here; before it is set, video
     * calls, caching and bottom-padding pushes are skipped or deferred.
     */
    private boolean webReady;

    private String subtitle;

    // 意图编号
    private String intentNum;

    private CommentModel commentModel;

    /**
     * True between onResume and onPause; playVideo and the scroll setting read it.
     */
    private boolean resumed;

    private boolean dialogShowing; // 弹窗是否正在显示

    /**
     * Set when a window-state update arrives before webReady, so the requestJsComplete callback
     * sends the platform info afterwards and then clears the flag.
     */
    private boolean pendingBottomPadding = false;

    /**
     * Sent to the page in dp when the JS bridge becomes ready; the comment button's layout
     * listener replaces it with the button's measured height.
     */
    private int bottomPadding = 38;

    /**
     * True while the error, loading or other status page is up; onWindowStateUpdate then shows the
     * parent's button again.
     */
    private boolean outsideCardHidden;

    private boolean loadedFromCache; // 本地是否有缓存

    private boolean pageLoading; // 是否正在加载页面

    /**
     * Set while the page's video is full screen (TitleWebChromeClient), null otherwise.
     */
    WebChromeClient.CustomViewCallback fullScreenCallback;

    /**
     * Does nothing when the parent is not a CardDetailFragment.
     */
    private void setParentButtonVisible(boolean visible) {
        getParentDetailFragment().ifPresent(new ParentButtonVisibilitySetter(visible));
    }

    /**
     * Picks one of two empty-page types by screen width; called from initView and on every
     * window-state update so the choice follows resizes.
     */
    private void updateWebViewPadding() {
        if (webView == null) {
            return;
        }
        if (DeviceUtils.isWideScreen(getActivity())) {
            webView.setEmptyPageType(56);
        } else {
            webView.setEmptyPageType(42);
        }
    }

    /**
     * Static helper for the anonymous client. The flag stops onPageCommitVisible from revealing
     * the web view over the error page shown here.
     */
    static void markLoadFailed(SingleCardFragment singleCardFragment) {
        singleCardFragment.loadFailed = true;
        Optional.ofNullable(singleCardFragment.webView).ifPresent(TipsWebView::showErrorPage);
    }

    /**
     * Returns true when the app handles the URL and the WebView must not load it. Only file and
     * http(s) URLs are intercepted: inner, whitelisted ones become an in-app route, and all others
     * go to Navigator.openUrl. Any other scheme, such as mailto:, returns false and is left to the
     * WebView. funNum falls back to "" when no card model is set.
     */
    static boolean routeUrl(SingleCardFragment singleCardFragment, WebResourceRequest request) {
        if (singleCardFragment.pageLoading) {
            return false;
        }
        String url = request.getUrl().toString();
        if (URLUtil.isFileUrl(url) || URLUtil.isNetworkUrl(url)) {
            String funNum = Optional.ofNullable(singleCardFragment.cardModel)
                    .map(CardModel::getFunNum)
                    .orElse("");
            String resourceType = CommonUtils.mapResourceTypeToCode(funNum);
            if (ReferenceJsModule.isInnerUrl(url) && UrlWhitelist.getInstance().isWhitelisted(url)) {
                Context context = singleCardFragment.getContext();
                RouteBuilder.Builder builder = RouteBuilder.newBuilder();
                builder.setUrl(url);
                builder.setFunNum(funNum);
                builder.setResourceType(resourceType);
                Navigator.navigate(context, builder.build());
            } else {
                Navigator.openUrl(singleCardFragment.getContext(), url, funNum, resourceType);
            }
            return true;
        }
        return false;
    }

    /**
     * Asks the view model to cache the card, but only after initView has created the module,
     * mobile data is allowed and a card model exists. It is called from the mobile-net callback,
     * the requestJsComplete callback and onResume.
     */
    private void loadDataIfMobileAllowed() {
        // 允许使用移动网络且卡片数据存在时，才请求数据
        if (mobileTipsModule == null || !mobileTipsModule.canUseMobileNet() || cardModel == null) {
            return;
        }
        getViewModel().ifPresent(viewModel -> viewModel.cacheCard(cardModel));
    }

    @NonNull
    public static Fragment newInstance(CardModel cardModel, int pos, int total) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("keyCardModel", cardModel);
        bundle.putInt("keyPos", pos);
        bundle.putInt("keyTotal", total);

        Fragment fragment = new SingleCardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Plays only if every check passes in order: mobile data allowed, fragment resumed, comment
     * dialog not showing its comment, and JS bridge ready. It is called again from onResume, the
     * requestJsComplete callback and dialog close, so a skipped call is retried later.
     */
    private void playVideo() {
        if (mobileTipsModule == null || !mobileTipsModule.canUseMobileNet()) {
            return;
        }

        if (!resumed) {
            return;
        }

        if (getCommentDialog()
                .map(CommentDialogFragment::isCommentShown)
                .orElse(false)) {
            return;
        }

        if (webReady) {
            mobileTipsModule.playVideo();
        }
    }

    /**
     * 返回包含本 SingleCardFragment 的 CardDetailFragment
     *
     * @return 父 Fragment
     */
    final Optional<CardDetailFragment> getParentDetailFragment() {
        return Optional.ofNullable(getParentFragment())
                .filter(CardDetailFragmentFilter.INSTANCE)
                .map(CardDetailFragmentCaster.INSTANCE);
    }

    private Optional<CommentDialogFragment> getCommentDialog() {
        return getBaseActivity().flatMap(DialogFragmentFinder.INSTANCE);
    }

    /**
     * Without a parent, a new empty CommentStateQueryInfo is returned, so callers can still set
     * funNum on it.
     */
    private CommentStateQueryInfo getCommentStateQuery() {
        return getParentDetailFragment()
                .map(CardDetailCommentStateGetter.INSTANCE)
                .orElse(new CommentStateQueryInfo());
    }

    /**
     * Starts from 12 dp when the newer-version check passes, otherwise from the device default
     * padding, then lets ColumnOffsetFunction adjust it when a column system is configured.
     */
    private int getContentPadding() {
        int contentPadding;
        if (CommonUtils.isHuaweiVersionSupported()) {
            contentPadding = CommonUtils.dpToPx(12.0F);
        } else {
            contentPadding = DeviceUtils3.getDefaultPadding(getContext());
        }

        return CommonUtils.createConfiguredColumnSystem(getContext())
                .map(new ColumnOffsetFunction(contentPadding))
                .orElse(contentPadding);
    }

    /**
     * Defaults to enabled when no parent detail fragment exists.
     */
    private boolean isCommentEnabled() {
        return getParentDetailFragment()
                .map(CardDetailCommentFlagGetter.INSTANCE)
                .orElse(Boolean.TRUE);
    }

    /**
     * Defaults to true without a parent; the narrow layout in onWindowStateUpdate then uses a
     * bottom margin of 0 instead of 12 dp.
     */
    final boolean isOutsideCardShown() {
        return (Boolean) getParentDetailFragment()
                .map(SlideSupportGetter.INSTANCE)
                .orElse(Boolean.TRUE);
    }

    /**
     * 立即体验按钮被点击
     *
     * @param fragment 当前卡片页面
     */
    public static void onJustGoClicked(SingleCardFragment fragment) {
        BdEventBuilder builder = BdEventFactory.create(BdEventType.CLICK_JUST_GO);
        builder.setFunNum(fragment.cardModel.getFunNum());
        builder.setSource("0");
        builder.setDarkMode(DeviceUtils3.isDarkMode(fragment.getContext()) ? "1" : "0");
        builder.report();
        fragment.getBaseActivity().ifPresent(BaseDialogWindowActivity::darkModeChange);
    }

    /**
     * 点赞按钮被点击
     *
     * @param view 点赞按钮
     */
    public void onLikeClicked(View view) {
        getCommentDialog().ifPresent(commentDialog -> {
            commentDialog.setComment(commentModel);
            commentDialog.setShowType(CommentView.ShowType.LIKE);
        });
        showPopupDialogFragment(CommentDialogFragment.class);

        if (!view.isSelected()) {
            view.setSelected(true);
            String funNum = Optional.ofNullable(cardModel)
                    .map(CardModel::getFunNum)
                    .orElse("");

            getViewModel().ifPresent(viewModel -> viewModel.praise(getCommentStateQuery()));
            CommentReportInfo commentReportInfo = new CommentReportInfo(funNum, "1");
            commentReportInfo.setProductRegion(getParentDetailFragment()
                    .map(CardDetailProductRegionGetter.INSTANCE)
                    .orElse(""));
            DetailReportHelper.reportClickCommentBtn(commentReportInfo);
        }
    }

    /**
     * 根据缓存情况加载卡片内容
     */
    public void loadCardContent(CardModel cardModel, SingleCardViewModel viewModel) {
        String funNum = cardModel.getFunNum();
        if (isCommentEnabled()) {
            CommentStateQueryInfo stateQueryInfo = getCommentStateQuery();
            stateQueryInfo.setFunNum(funNum);
            viewModel.fetchCommentState(stateQueryInfo);
            viewModel.loadCommentData(funNum);
        }

        String path = viewModel.getCacheHtmlLoadPath(cardModel);
        if (webView == null) {
            return;
        }
        if (StringUtils.isEmpty(path)) {
            // 没有本地缓存，从网络加载页面
            webView.getSettings().setAllowFileAccess(false);
            Logger.info("load from net {}", cardModel.getFunNum());
            loadedFromCache = false;

            // UNKNOWN network type is treated as offline: the parent's router-parameter flag
            // (false without a parent) picks the error page, otherwise the other page is shown.
            if (NetUtils.getNetworkType(getContext()) == NetUtils.NetWorkType.UNKNOWN) {
                if ((Boolean) getParentDetailFragment().map(RouterParamsGetter.INSTANCE).orElse(Boolean.FALSE)) {
                    webView.showErrorPage();
                } else {
                    webView.showOtherPage();
                }
            } else {
                // pageLoading is set before setUrl so routeUrl cannot intercept the first load
                // before onPageStarted runs.
                pageLoading = true;
                webView.setUrl(cardModel.getCdnUrl());
            }
        } else {
            // 加载离线副本
            webView.getSettings().setAllowFileAccess(true);
            Logger.info("load from cache {}", cardModel.getFunNum());
            loadedFromCache = true;
            pageLoading = true;
            webView.setUrl(path);
        }
    }

    @Override
    protected Class<SingleCardViewModel> bindViewModel() {
        return SingleCardViewModel.class;
    }

    @Override
    protected int contentViewResId() {
        if (CommonUtils.isHuaweiVersionSupported()) {
            return R.layout.cards_single_fragment;
        }
        return R.layout.cards_single_fragment_for_hw8;
    }

    @BusReceiver
    public void handleDialogShowOrClose(BusMsg busMsg) {
        if (busMsg == null) {
            return;
        }
        // Only WHAT_DETAIL_DIALOG messages are handled. Everything else is ignored.
        if (busMsg.getWhat() != BusConst.WHAT_DETAIL_DIALOG) {
            return;
        }

        dialogShowing = busMsg.isBool();

        // 将弹窗是否依然展示的状态值传递给MobileTipsModule实例
        Optional.ofNullable(mobileTipsModule).ifPresent(module -> module.setDialogShow(dialogShowing));

        // 当弹窗展示时，WebView无需响应滑动事件。
        // 当弹窗消失时，且WebView可见时，则允许其滑动
        Optional.ofNullable(webView).ifPresent(view -> {
            // Scroll-to-start stays off while a dialog shows or the fragment is paused; onResume
            // turns it back on only when no dialog is up.
            if (dialogShowing || !resumed) {
                view.setScrollToStartEnabled(false);
            } else {
                view.setScrollToStartEnabled(true);
            }
        });

        // Video is stopped only after the bridge is ready; on close, playVideo applies its own
        // checks.
        if (dialogShowing) {
            if (mobileTipsModule != null && webReady) {
                mobileTipsModule.stopVideo();
            }
        } else {
            playVideo();
        }
    }

    @Override
    protected void initView(@NonNull View rootView) {
        constraintLayout = rootView.findViewById(R.id.cd_container);
        webView = rootView.findViewById(R.id.card_container);
        updateWebViewPadding();
        getParentDetailFragment().ifPresent(fragment -> UpgradeGuideHelper.setupLongClick(fragment.getParams(), webView));
        webView.bindLifecycle(getLifecycle());
        webView.setFullScreenEnabled(true);

        // 实例化相匹配的JavaScript模块
        mobileTipsModule = new MobileTipsModule();
        experienceModule = new ExperienceModule(getActivity());

        // A page loaded from cache skips the caching request when mobile data becomes allowed.
        mobileTipsModule.setMobileNetCallback(() -> {
            // 未从本地缓存加载时才需要请求数据
            if (!loadedFromCache) {
                loadDataIfMobileAllowed();
            }
        });
        // The intent number is stored for the reply button, which passes it to invokeIntent;
        // availability toggles the comment view on the button.
        experienceModule.setIntentNotify(model -> {
            intentNum = model.getIntentNum();
            if (model.isAvailable()) {
                commentButton.setCommentVisible(true);
            } else {
                commentButton.setCommentVisible(false);
            }
        });
        referenceJsModule = new ReferenceJsModule();

        justGoJsModule = new JustGoJsModule(() -> onJustGoClicked(this));
        referenceJsModule.setProductRegion(getParentDetailFragment()
                .map(CardDetailFragment::getDeviceGroupNum)
                .orElse(""));
        // An outer URL with a non-empty link opens through Navigator.openUrl; everything else,
        // including an outer URL with an empty link, becomes an in-app route carrying the current
        // and referenced funNum, request code 1003, resource type "0" and the product id.
        referenceJsModule.setReferenceCallback(model -> {
            String link = model.getUrl();
            String currentFunNum = cardModel.getFunNum();
            if (model.isOuterUrl() && !StringUtils.isEmpty(link)) {
                Navigator.openUrl(getContext(), link, currentFunNum, "0");
            } else {
                String referenceFunNum = model.getFunNum();
                Context context = getContext();
                RouteBuilder.Builder builder = RouteBuilder.newBuilder();
                builder.setFunNum(currentFunNum);
                builder.setUrl(link);
                builder.setReferenceFunNum(referenceFunNum);
                builder.setRequestCode(1003);
                builder.setResourceType("0");
                builder.putExtra("prodId", model.getProdId());
                Navigator.navigate(context, builder.build());
            }
        });

        // The mobile module is always enabled; the other three are enabled unless the parent turns
        // them off, and each defaults to on without a parent.
        if (webView != null) {
            webView.enableJsModule(mobileTipsModule);
            if (getParentDetailFragment()
                    .map(ReferenceFlagGetter.INSTANCE)
                    .orElse(Boolean.TRUE)) {
                webView.enableJsModule(referenceJsModule);
            }
            if ((Boolean) getParentDetailFragment()
                    .map(ExperienceFlagGetter.INSTANCE)
                    .orElse(Boolean.TRUE)) {
                webView.enableJsModule(experienceModule);
            }
            if (getParentDetailFragment()
                    .map(JustGoFlagGetter.INSTANCE)
                    .orElse(Boolean.TRUE)
            ) {
                webView.enableJsModule(justGoJsModule);
            }
        }

        // WebView准备好后调用
        webView.requestJsComplete(() -> {
            // Set first so playVideo and the later JS calls in this callback see the bridge as
            // ready.
            webReady = true;

            if (isCommentEnabled()) {
                // Posted to the UI thread, because this callback is not assumed to run on it.
                ThreadUtils.runOnUiThread(() -> StringUtils.setVisible(commentButton, true));
            }

            // 页面就绪且当前可见时，请求数据并播放视频
            if (resumed) {
                loadDataIfMobileAllowed();
                playVideo();
            }

            // Sends the platform info that an earlier window-state update deferred, then clears
            // the flag so it is not sent twice.
            if (pendingBottomPadding) {
                webView.getJsBridge().ifPresent(new PlatformInfoPusher(this));
                pendingBottomPadding = false;
            }

            // Sends the current bottom padding each time this runs: 38 at first, or the measured
            // button height once layout has reported.
            webView.getJsBridge().ifPresent(jsBridge -> {
                jsBridge.callJsWithEvent(AppEvent.CARD_BOTTOM_PADDING, bottomPadding);
            });
        });

        // 接收页面的文档信息
        webView.requestDocumentInfo(documentInfo -> {
            subtitle = documentInfo.getSubtitle();
            Logger.debug("receive documentInfo");
        });

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new TitleWebChromeClient(this));

        commentButton = rootView.findViewById(R.id.comment_button);
        // INVISIBLE keeps the button's space while hidden; the ready callback or showSuccessPage
        // makes it visible when comments are enabled.
        commentButton.setVisibility(View.INVISIBLE);

        if (!isCommentEnabled()) {
            StringUtils.setVisible(commentButton, false);
        }

        commentButton.setPraiseClickListener(this::onLikeClicked);

        // Works like onLikeClicked, but with the UNLIKE show type, an unlike request and report
        // code "0", and without a product region.
        commentButton.setUnlikeClickListener(v -> {
            getCommentDialog().ifPresent(commentDialog -> {
                commentDialog.setComment(commentModel);
                commentDialog.setShowType(CommentView.ShowType.UNLIKE);
            });

            showPopupDialogFragment(CommentDialogFragment.class);

            if (!v.isSelected()) {
                String funNum = Optional.ofNullable(cardModel)
                        .map(CardModel::getFunNum)
                        .orElse("");
                v.setSelected(true);
                getViewModel().ifPresent(viewModel -> viewModel.unlike(getCommentStateQuery()));
                DetailReportHelper.reportClickCommentBtn(new CommentReportInfo(funNum, "0"));
            }
        });

        // 监听CommentButton外形的变化
        if (commentButton != null) {
            commentButton.setLayoutChangeListener((v, layoutChanged) -> {
                // The height is stored even in landscape, where the push below is skipped, so the
                // next push uses the newest value.
                bottomPadding = (int) CommonUtils.pxToDp(commentButton.getMeasuredHeight());
                // 页面就绪且非横屏时，将新的底部间距通知给js侧
                if (webReady && !DeviceUtils.isLandscape(getContext())) {
                    webView.getJsBridge().ifPresent(jsBridge -> {
                        jsBridge.callJsWithEvent(AppEvent.CARD_BOTTOM_PADDING, bottomPadding);
                    });
                }
            });
        }

        // 立即体验按钮
        if (commentButton != null && experienceModule != null) {
            commentButton.setReplyClickListener(v -> experienceModule.invokeIntent(intentNum));
        }

        // 显示数据加载后的样式
        Consumer<View> showSuccessPage = v -> {
            StringUtils.setVisible(commentButton, isCommentEnabled());
            outsideCardHidden = false;
            if (!normalLayout) {
                setParentButtonVisible(false);
            }
        };

        // 显示加载失败或无数据的样式
        Consumer<View> showStatusPage = v -> {
            outsideCardHidden = true;
            commentButton.setVisibility(View.GONE);
            setParentButtonVisible(true);
        };

        webView.setSuccessPageCallback(showSuccessPage);
        webView.setErrorPageCallback(showStatusPage);
        webView.setLoadingPageCallback(showStatusPage);
        webView.setOtherPageCallback(showStatusPage);

        // 都提供点击刷新重试的功能
        webView.setErrorClickListener(v -> {
            // Fast repeated taps on the retry area are dropped so only one reload starts.
            if (ClickUtils.isFastClick(webView)) {
                return;
            }
            loadData();
        });

        NetUtils.registerNetworkChangeListener(this, networkChangeListener);
    }

    @Override
    public void loadData() {
        super.loadData();

        // Cleared before loading so a successful retry can show the web view again; without a card
        // model or view model nothing loads.
        loadFailed = false;
        Optional.ofNullable(cardModel).ifPresent(cardModel ->
                getViewModel().ifPresent(viewModel -> loadCardContent(cardModel, viewModel)));
    }

    public boolean isWebContentLoaded() {
        // True only when the WebView has history to go back to; false when there is no view.
        return Optional.ofNullable(webView).map(TipsWebView::canGoBack).orElse(Boolean.FALSE);
    }

    @Override
    protected void observeLiveData(@NonNull SingleCardViewModel viewModel) {
        // 监听LiveData上发生的变化并将其传递给UI元素
        viewModel.getCommentStateLiveData().observe(this.getViewLifecycleOwner(), entity -> {
            commentButton.bindState(entity);

            // 允许无障碍服务访问评论按钮
            commentButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        });

        viewModel.getCommentLiveData().observe(getViewLifecycleOwner(),
                model -> this.commentModel = model);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            Parcelable extra = bundle.getParcelable("keyCardModel");
            // The instanceof check also rejects null, so a missing or wrongly typed extra leaves
            // cardModel unchanged.
            if (extra instanceof CardModel) {
                cardModel = (CardModel) extra;
            }
        }
    }

    @Override
    protected void onAuthSuccess() {
        super.onAuthSuccess();
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each module is null if initView never ran, in which case Optional skips it.
        Optional.ofNullable(referenceJsModule).ifPresent(ReferenceCallbackClearer2.INSTANCE);
        Optional.ofNullable(mobileTipsModule).ifPresent(MobileNetCallbackClearer.INSTANCE);
        Optional.ofNullable(justGoJsModule).ifPresent(JustGoJsModule::clearCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared before the video is stopped so any later playVideo call in this state is
        // rejected.
        resumed = false;
        Optional.ofNullable(webView).ifPresent(WebViewDisabler.INSTANCE);
        if (mobileTipsModule != null && webReady) {
            mobileTipsModule.stopVideo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Before the bridge is ready, the ready callback handles caching and playback itself when
        // it sees resumed set.
        if (!webReady) {
            return;
        }
        loadDataIfMobileAllowed();

        // 评论弹窗正在显示且软键盘未弹出时，重新请求评论输入框的焦点
        if (getCommentDialog().map(CommentDialogFragment::isCommentShown).orElse(Boolean.FALSE)
                && !SoftKeyBoardManager.isKeyboardShown(getContext())) {
            getCommentDialog().ifPresent(CommentDialogFragment::requestCommentFocus);
        }
        playVideo();
        Optional.ofNullable(webView).filter(view -> !dialogShowing).ifPresent(EnableWebScroll.INSTANCE);
    }

    @Override
    protected void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState newState) {
        super.onWindowStateUpdate(newState);

        // With the newer-version check passing, the button's constraints are rebuilt from a layout
        // clone: the wide layout is used only for a pad in full-window landscape, and the button
        // keeps its current visibility.
        if (CommonUtils.isHuaweiVersionSupported()) {
            int padding = getContentPadding();

            int horizontalMode = newState.getLocation().isFull()
                    && !newState.getScreenRotation().isPortrait() ? 1 : 0;
            int layoutId = DeviceUtils.isPadDevice() && horizontalMode == 1 ?
                    R.layout.cards_single_fragment : R.layout.cards_single_fragment_for_hw8;
            if (constraintLayout != null && commentButton != null) {
                int visibility = commentButton.getVisibility();

                Context context = getContext();
                if (context != null) {
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(context, layoutId);
                    constraintSet.setVisibility(R.id.comment_button, visibility);

                    if (layoutId == R.layout.cards_single_fragment) {
                        CommonUtils.createConfiguredColumnSystem(getContext())
                                .ifPresent(columnSystem -> {
                                    int columnCount = columnSystem.getTotalColumnCount();
                                    boolean isPadFull = DeviceUtils.isPadFullScreen();

                                    int margin = columnSystem.getMargin();
                                    int columnWidth = (int) columnSystem.getSingleColumnWidth();
                                    int gutter = columnSystem.getGutter();

                                    int statusBar = DeviceUtils.getStatusBarHeight();
                                    int actionBar = DeviceUtils3.getAttrDimension(getContext(),
                                            android.R.attr.actionBarSize, 0);
                                    int screenHeight = RegionUtils.getDisplayMetrics(getContext()).heightPixels;

                                    this.columnWidth = columnWidth + margin + gutter;

                                    // A 12-column grid spans 5 columns for the button's inner
                                    // width, any other spans 3; 8 columns then adds one gutter.
                                    int columnSpan = columnCount == 12 ? 5 : 3;
                                    int buttonInnerWidth = (int) columnSystem.getColumnWidth(columnSpan);

                                    if (isPadFull) {
                                        buttonInnerWidth += margin;
                                        this.columnWidth -= margin;
                                    }

                                    if (columnCount == 8) {
                                        buttonInnerWidth += gutter;
                                        this.columnWidth -= gutter;
                                    }

                                    // Example: height 2000 px, status bar 100, action bar 150,
                                    // inner width 600 gives (2000 − 500 − 600) / 2 = 450, minus 10
                                    // dp.
                                    topMargin = (screenHeight - (statusBar + actionBar) * 2 - buttonInnerWidth)
                                            / 2 - CommonUtils.dpToPx(10.0F);

                                    // Uses the local single-column width, not the field set above.
                                    sideMargin = (gutter + columnWidth) / 2;
                                });

                        constraintSet.setMargin(R.id.comment_button, ConstraintSet.BOTTOM, topMargin);
                        // columnWidth here is the field set inside the lambda, not the lambda's
                        // local value.
                        constraintSet.setMargin(R.id.comment_button, ConstraintSet.END, columnWidth);
                        constraintSet.setMargin(R.id.comment_button, ConstraintSet.START, sideMargin);
                    } else {
                        // In the narrow layout the button sits 12 dp from the end, with a 12 dp
                        // bottom margin only when the outside card is not shown.
                        int bottomMargin = isOutsideCardShown() ? 0 : CommonUtils.dpToPx(12.0F);
                        constraintSet.setMargin(R.id.comment_button, ConstraintSet.BOTTOM, bottomMargin);
                        constraintSet.setMargin(R.id.comment_button, ConstraintSet.END, CommonUtils.dpToPx(12.0F));
                        constraintSet.setMargin(R.id.comment_button, ConstraintSet.START, 0);
                    }
                    constraintSet.applyTo(constraintLayout);
                }
            }

            // The narrow layout gets the content padding and the wide layout none, since its
            // margins already position the button.
            if (layoutId == R.layout.cards_single_fragment_for_hw8) {
                WindowStateHelper.applyPadding(commentButton, padding);
            } else {
                StringUtils.setPadding(commentButton, 0, 0);
            }
        } else {
            int exceptionEndPadding = getContentPadding();

            // In the older-version branch, a pad in full-window landscape or multi-window portrait
            // uses the special layout.
            int horizontalLayout = DeviceUtils.isPadDevice() && newState.getLocation().isFull()
                    && !newState.getScreenRotation().isPortrait() ? 1 : 0;

            int verticalLayout = DeviceUtils.isPadDevice() && newState.getLocation().isInMultiWindow()
                    && newState.getScreenRotation().isPortrait() ? 1 : 0;

            if (horizontalLayout != 0 || verticalLayout != 0) {
                normalLayout = false;

                if (outsideCardHidden) {
                    setParentButtonVisible(true);
                }

                int screenMaxWidth = DeviceUtils.getScreenWidth(getContext());

                int exceptionPadding = CommonUtils.dpToPx(48.0F);
                int exceptionScreenWidth = screenMaxWidth - exceptionPadding * 2;

                int defaultPadding = CommonUtils.dpToPx(24.0F);
                // Example with 48 dp = 144 px and 24 dp = 72 px on a 2000 px screen: (2000 − 288)
                // × 0.4 + 144 + 72 = 900.8, truncated to 900.
                int paddingStart = (int) (exceptionScreenWidth * 0.4F + exceptionPadding + defaultPadding);

                StringUtils.setPadding(commentButton, paddingStart, exceptionPadding);
            } else {
                normalLayout = true;
                WindowStateHelper.applyPadding(commentButton, exceptionEndPadding);
            }
        }

        if (webView == null) {
            return;
        }
        updateWebViewPadding();

        // Before the bridge is ready, the platform info push is left to the ready callback through
        // pendingBottomPadding.
        if (!webReady) {
            pendingBottomPadding = true;
            return;
        }

        webView.getJsBridge().ifPresent(new PlatformInfoPusher(this));
    }

    /**
     * Null until the page's document info has arrived.
     */
    public String getSubtitle() {
        return subtitle;
    }

    public void clearWebView() {
        // Steps back one page in the WebView, the same as goBack.
        Optional.ofNullable(webView).ifPresent(TipsWebView::goBack);
    }

    /**
     * 页面视频是否全屏播放
     *
     * @return 是否全屏
     */
    public boolean isFullScreen() {
        return fullScreenCallback != null;
    }

    /**
     * 退出视频全屏
     */
    public void exitFullScreen() {
        // The field is cleared before the callback runs, so isFullScreen already reads false
        // during it, and a second call does nothing.
        WebChromeClient.CustomViewCallback callback = fullScreenCallback;
        fullScreenCallback = null;
        Optional.ofNullable(callback).ifPresent(WebChromeClient.CustomViewCallback::onCustomViewHidden);
    }

    /**
     * 分享用的内容描述：页面声明的副标题
     *
     * @return 描述
     */
    public String getMediaKey() {
        // Same value as getSubtitle, so it is null until the document info arrives.
        return getSubtitle();
    }

    /**
     * 页面内后退一步
     */
    public void goBack() {
        Optional.ofNullable(webView).ifPresent(TipsWebView::goBack);
    }
}
