/*
 * Shows one tip card inside a WebView and connects the page to native features such as praise,
 * comments, app launch, deep jumps and notch padding. setCurrentTip or a restored saved state
 * supplies the card, and loadContentIfReady then loads either the unzipped local copy of the card
 * or its remote URL, with a query string that describes the current state. The page sends commands
 * back as URL loads, prompt calls or console messages, and TipsWebViewClient and
 * TipsWebChromeClient route each of them through the prefix handlers in jsHandlerRegistry.
 * mHandler holds two delayed messages: a ten-second load-error timeout that is started when a page
 * starts loading, and a one-second retry that downloads a pending zip. MessageBus links this
 * fragment to package installs, comment submission, network changes and the enclosing pager.
 */
package com.huawei.android.tips;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.text.TextUtilsCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.SparseLongArray;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.comment.CommentJsIntf;
import com.huawei.android.tips.common.config.CommonConfig;
import com.huawei.android.tips.data.CommentHelper;
import com.huawei.android.tips.data.bean.AppExperienceInfo;
import com.huawei.android.tips.data.bean.CardInfo;
import com.huawei.android.tips.data.bean.ReportInfo;
import com.huawei.android.tips.data.bean.TipComment;
import com.huawei.android.tips.category.repository.CategoryRepository;
import com.huawei.android.tips.base.messagebus.MessageBus;
import com.huawei.android.tips.base.messagebus.message.BaseMessage;
import com.huawei.android.tips.base.messagebus.message.NormalMessage;
import com.huawei.android.tips.model.ModelUtils;
import com.huawei.android.tips.notch.NotchBaseActivity;
import com.huawei.android.tips.notch.NotchUtils;
import com.huawei.android.tips.commentpanel.CallerInfoSupplier;
import com.huawei.android.tips.presenter.CommentPresenter;
import com.huawei.android.tips.reporter.EventBuilder;
import com.huawei.android.tips.reporter.WorkFlowBean;
import com.huawei.android.tips.router.JumpInfo;
import com.huawei.android.tips.security.SecureWebViewClient;
import com.huawei.android.tips.utils.AnalyticsUtils;
import com.huawei.android.tips.common.utils.DeviceUtils;
import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.common.utils.ScreenUtils;
import com.huawei.android.tips.common.utils.ThemeUtils;
import com.huawei.android.tips.base.utils.DimensionUtils;
import com.huawei.android.tips.common.utils.DeviceUtils2;
import com.huawei.android.tips.utils.FileNameUtils;
import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.PreferenceUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.utils.UiUtils;
import com.huawei.android.tips.utils.Utils;
import com.huawei.android.tips.utils.ViewUtils;
import com.huawei.android.tips.utils.WebUtils;
import com.huawei.android.tips.web.JsBridge;
import com.huawei.android.tips.web.LinkUtil;
import com.huawei.android.tips.web.ProgressHelper;
import com.huawei.android.tips.web.WebViewHelper;
import com.huawei.android.tips.web.cache.HtmlCacheManager;
import com.huawei.android.tips.web.jshook.JsHookHelper;
import com.huawei.android.tips.web.jshook.JsHookManager;
import com.huawei.android.tips.web.jshook.core.JsHook;
import com.huawei.android.tips.web.jshook.core.JsHookFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements JsHookManager.NetworkCallback so that initJsHook can register it, and the visible
 * fragment then gets onNetworkChanged and passes the change on to the hidden fragments through
 * MessageBus.
 */
public class TipsDetailFragment
                extends
                    Fragment
                implements
                    JsHookManager.NetworkCallback {
    private static final String TAG = "TipsDetailFragment";

    /**
     * request error message.
     */
    private static final int MSG_REQUEST_ERROR = 18;

    /**
     * load pending zip message.
     */
    private static final int MSG_REQUEST_INIT_INFO = 19;

    /**
     * delay time.
     */
    private static final long TIME_SLEEP = 1000;

    /**
     * time for error.
     */
    private static final long TIME_ERROR = 10000;

    private static final String fileUrlPrefix = "file:" + File.separator + File.separator;

    private static final String EMPTY_STRING = "";

    /**
     * jsinterface value for initInfo.
     */
    private static final String JS_INTERFACE_INITINFO = "initInfo";

    /**
     * jsinterface value for videoError.
     */
    private static final String JS_INTERFACE_VIDEO_ERR = "videoError:";

    /**
     * Separator used to split the payloads of the hidelink and hidesubjectlink commands into parts
     * before they are joined again.
     */
    private static final String SPLIT_POINT = "#";

    private static final String HIDE_LINK = "hidelink:";

    private static final String HIDE_SUBJECT_LINK = "hidesubjectlink:";

    /**
     * Suffix that the hidelink handler adds to the joined link before passing it to setJumpLink.
     */
    private static final String FINAL_LINK = "&iscardlink";

    private static final String MAIN_CATEGORY_NAME = "Tips";

    private static final String SUB_CATEGORY_NAME = "Tip";

    /**
     * Reused as the generic "1" flag: it marks a card praised in the page parameters and marks the
     * card read in setCurrentTip.
     */
    private static final String KEY_COMMENTS_AVAILABLE = "1";

    private static final String KEY_COMMENTS_UNAVAILABLE = "0";

    private static final String ACTION_OPEN = "open";

    private static final String ACTION_CLOSE = "close";

    /**
     * jsinterface value for roastActionSheet.
     */
    private static final String JS_INTERFACE_OPENROASTACTIONSHEET = "openRoastActionSheet:";

    private static final String javascript = "javascript:";

    private static final String regex = "/";

    /**
     * open manual param.
     */
    private static final String OPEN_MANUAL = "openmanual";

    private static final String ENABLE_VIEW_PAGER_SCROLL = "enableViewPagerScroll";

    private static final String DISABLE_VIEW_PAGER_SCROLL = "disableViewPagerScroll";

    /**
     * Static, so all fragment instances share it. It maps a web error code or HTTP status to the
     * last time it was seen, and logWebError uses it to throttle log lines.
     */
    private static final SparseLongArray lastErrorTimes = new SparseLongArray(2);

    /**
     * Holds the subscriptions started by the jumptopage handler. onDestroy disposes it so that a
     * lookup that ends later does not launch an activity from a destroyed fragment.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * workflow bean.
     */
    private WorkFlowBean smartRecommendReporter;

    /**
     * workflow bean.
     */
    private WorkFlowBean voiceAssistantReporter;

    /**
     * context.
     */
    private Context mContext;

    /**
     * progress bar.
     */
    private ProgressBar progressBar;

    /**
     * tip info.
     */
    private CardInfo tip;

    /**
     * whether the zip file still needs to be downloaded.
     */
    private boolean pendingZipLoad = false;

    /**
     * display type.
     */
    private String displayType = "na";

    /**
     * starttime.
     */
    private long homeStartTime = 0;

    /**
     * jumpto url.
     */
    private String pageUrl;

    /**
     * is report.
     */
    private boolean needReport = true;

    /**
     * is displayed.
     */
    private boolean visibleToUser = false;

    /**
     * has detached.
     */
    private boolean detached = false;

    /**
     * js initialized flag.
     */
    private boolean jsInitialized;

    /**
     * load error.
     */
    private boolean loadError = false;

    /**
     * open comment page.
     */
    private boolean commentOpened = false;

    /**
     * notch flag.
     */
    private boolean notchPadding = false;

    /**
     * modal dialog state.
     */
    private String modalAction;

    /**
     * The page's modal "type". closeModal echoes it back so the page knows which modal to close.
     */
    private String modalType;

    /**
     * jsBridgeEnabled.
     */
    private boolean jsBridgeEnabled = true;

    /**
     * loading page.
     */
    private boolean loadingPage = false;

    /**
     * Holds the card's feature id, not its cid. It is passed as the caller of every JumpInfo
     * launch and used as the report id in reportAppClickAction.
     */
    private String tipId = EMPTY_STRING;

    /**
     * wide of notchlist.
     */
    private int notchWidth = 0;

    /**
     * 当前tip的评论
     */
    private TipComment currentComment;

    /**
     * 评论相关js回调对象
     */
    private CommentJsIntf commentJsIntf;

    /**
     * js桥
     */
    private JsHookHelper jsPageBridge;

    /**
     * The app-experience record for the current card. getJsInitInfo, buildPageUrl and the package
     * callbacks query it again, and updateCommentButton and the app-launch reports read it. A null
     * value means no app to launch, so those reports do nothing.
     */
    private AppExperienceInfo immediateExperience;

    /**
     * Total card count and this card's 1-based position. They are formatted into the page
     * parameters and the "current / total" indicator.
     */
    private int totalPage;

    private int currentPage;

    private FrameLayout commentContainer;

    private View indicatorView;

    private TextView indicatorText;

    private TextView pageNumView;

    private View errorView;

    private View bottomView;

    private TextView loadInfoView;

    private View loadSettingView;

    private CommentPresenter commentPresenter;

    private ImageView startNotchView;

    private ImageView endNotchView;

    /**
     * Maps command prefixes such as "clickPraise:" to handlers. onCreateView fills it, and
     * shouldOverrideUrlLoading, onJsPrompt and onConsoleMessage pass page strings to its handle
     * method.
     */
    private JsBridge jsHandlerRegistry;

    private FrameLayout webContainer;

    /**
     * webview.
     */
    private WebView webView;

    /**
     * has video paused.
     */
    private boolean videoPaused = false;

    /**
     * Supplies the comment presenter with caller, source and type taken from the host
     * TipsDisplayActivity. When the fragment is detached or hosted elsewhere it returns an empty
     * ReportInfo instead.
     */
    private CallerInfoSupplier reportInfoProvider =
                    () -> getDisplayActivity().map(displayActivity -> {
                        ReportInfo reportInfo = new ReportInfo();
                        reportInfo.setCaller(displayActivity.getReportCaller());
                        reportInfo.setFrom(displayActivity.getReportFrom());
                        reportInfo.setType(displayActivity.getReportType());
                        return reportInfo;
                    }).orElseGet(ReportInfo::new);

    /**
     * 获取当前tipinfo
     *
     * @return tip
     */
    public final CardInfo getTip() {
        return tip;
    }

    /**
     * Does nothing unless loadHtml found no cached zip. The URL is CommonConfig.getBaseUrl() plus
     * the card's zip path. The flag is cleared after the download call, and the bridge is then
     * told that resources are ready.
     */
    private void loadPendingZip() {
        if (pendingZipLoad) {
            String zipUrl;
            HtmlCacheManager htmlCacheManager = new HtmlCacheManager();
            zipUrl = CommonConfig.getBaseUrl() + tip.getZipPath();
            htmlCacheManager.downloadZip(tip.getCid(), zipUrl);
            pendingZipLoad = false;
            Optional.ofNullable(jsPageBridge).ifPresent(JsHookHelper::notifyResourceReady);
        }
    }

    /**
     * 刘海适配通用方法
     */
    public final void updateNotchIcons() {
        // The notch views are only switched when both exist and the screen needs its notch
        // covered. Otherwise their current visibility is kept.
        if ((this.startNotchView == null) || (this.endNotchView == null)
                        || (!ScreenUtils.isNeedToCoverNotch(this.mContext))) {
            LogUtils.i(TAG, "start = null or end = null or no need to cover notch!");
            return;
        }

        // Rotation 90 always counts as a notch at the side. Rotation 270 counts only when no
        // navigation bar is shown. Every other rotation, including portrait, hides both views.
        Supplier<Boolean> whetherMatchNotch = () -> {
            int rotation = NotchUtils.getDisplayRotate(this.mContext);
            LogUtils.i(TAG, "[matchNotchScreen] rotate: " + rotation);
            if (rotation == Surface.ROTATION_90) {
                return true;
            } else if (rotation == Surface.ROTATION_270) {
                return !NotchUtils.isNavigationBarExist(this.mContext);
            }
            return false;
        };
        // 需要适配
        if (whetherMatchNotch.get()) {
            // 刘海适配左右，左右区域分别显示对应的
            int layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(LocaleUtils.getLocale());

            // The view on the reading start side covers the notch: the start view in left-to-right
            // locales, the end view in right-to-left ones. Any other direction only logs and
            // changes nothing.
            if (layoutDirection == ViewCompat.LAYOUT_DIRECTION_LTR) {
                this.startNotchView.setVisibility(View.VISIBLE);
                this.endNotchView.setVisibility(View.GONE);
            } else if (layoutDirection == ViewCompat.LAYOUT_DIRECTION_RTL) {
                this.startNotchView.setVisibility(View.GONE);
                this.endNotchView.setVisibility(View.VISIBLE);
            } else {
                LogUtils.e(TAG, "[matchNotchScreen] layoutDirection not formated: "
                                + layoutDirection);
            }
        } else {
            this.startNotchView.setVisibility(View.GONE);
            this.endNotchView.setVisibility(View.GONE);
        }
    }

    /**
     * load error
     *
     * @return true: load error false:loaded
     */
    public final boolean isLoadError() {
        return loadError;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null bundle means the fragment was created new, and the card will come from
        // setCurrentTip.
        if (savedInstanceState == null) {
            return;
        }
        // "tipid" holds the cid that onSaveInstanceState wrote. Without it there is no card to
        // restore, so the host activity is finished rather than showing an empty page.
        String tipIdStr = savedInstanceState.getString("tipid", "");
        if (TextUtils.isEmpty(tipIdStr)) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
            return;
        }

        // If no card matches the cid, tip stays null, and loadContentIfReady and onCreateView then
        // skip loading and the comment presenter.
        CardInfo savedTip = CategoryRepository.queryCardByCid(tipIdStr);
        if (savedTip != null) {
            this.tip = savedTip;
            this.tipId = this.tip.getFeatureId();
            this.currentComment = CategoryRepository.queryComment(this.tip);
        }
    }

    /**
     * 注册事件监听并初始化上下文
     *
     * @param savedInstanceState bundle
     */
    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replaces the context that onAttach set with the activity, which initWebView and the
        // notch helpers later use.
        this.mContext = getActivity();
        // When the card's associated app is installed, the package name must equal the experience
        // app id exactly. The work is posted to mHandler so the views and WebView are touched on
        // its thread.
        MessageBus.getInstance().register(this, "packageAdded", event -> {
            if (event == null) {
                return;
            }
            if (event.getBundle() == null) {
                return;
            }
            if (this.immediateExperience == null) {
                return;
            }
            String packageName =
                            event.getBundle().getString("packageName", null);
            if (TextUtils.isEmpty(packageName) || (this.mHandler == null)) {
                return;
            }
            if (!packageName.equals(this.immediateExperience.getAppId())) {
                return;
            }
            // Refreshes the native comment-bar button only while that container is shown, then
            // sends the page the new experience state through TipsManager.updateComponent.
            this.mHandler.post(() -> {
                if ((this.commentContainer != null)
                                && (this.commentContainer.getVisibility() == View.VISIBLE)) {
                    this.updateCommentButton();
                }

                // 通知js
                if (this.webView == null) {
                    return;
                }
                if (this.tip == null) {
                    return;
                }
                try {
                    // The JSON is placed inside single quotes in the JavaScript call, so its text
                    // must contain no single quote.
                    JSONObject commentObj = new JSONObject();
                    String cardId = this.tip.getCid();
                    // The experience record is queried again so that the state sent to the page
                    // reflects the install that just happened.
                    this.immediateExperience = CategoryRepository.queryExperience(cardId);
                    commentObj.put("ImmediateExperienceBtn",
                                    CategoryRepository.getExperienceState(this.immediateExperience));
                    if (StringUtils.isEqual(this.tip.getCid(), cardId)) {
                        String js = javascript
                                        + "if(TipsManager&&TipsManager.updateComponent){TipsManager.updateComponent('"
                                        + commentObj + "')}";
                        this.webView.loadUrl(js);
                    }
                } catch (JSONException ex) {
                    LogUtils.e(TAG, "Occur JSONException in setTipsImmediateExperienceBtn");
                }
            });
        });
        // Same flow as the install handler, but the match is a substring test: any removed package
        // name that contains the experience app id triggers the update.
        MessageBus.getInstance().register(this, "packageRemoved", event -> {
            if (event == null) {
                return;
            }
            if (event.getBundle() == null) {
                return;
            }
            if (this.immediateExperience == null) {
                return;
            }
            String packageName =
                            event.getBundle().getString("packageName", null);
            if (TextUtils.isEmpty(packageName) || (this.mHandler == null)) {
                return;
            }
            if (!packageName.contains(this.immediateExperience.getAppId())) {
                return;
            }
            this.mHandler.post(() -> {
                if ((this.commentContainer != null)
                                && (this.commentContainer.getVisibility() == View.VISIBLE)) {
                    this.updateCommentButton();
                }

                // 通知js
                if (this.webView == null) {
                    return;
                }
                if (this.tip == null) {
                    return;
                }
                try {
                    JSONObject commentObj = new JSONObject();
                    String cardId = this.tip.getCid();
                    this.immediateExperience = CategoryRepository.queryExperience(cardId);
                    commentObj.put("ImmediateExperienceBtn",
                                    CategoryRepository.getExperienceState(this.immediateExperience));
                    if (StringUtils.isEqual(this.tip.getCid(), cardId)) {
                        String js = javascript
                                        + "if(TipsManager&&TipsManager.updateComponent){TipsManager.updateComponent('"
                                        + commentObj + "')}";
                        this.webView.loadUrl(js);
                    }
                } catch (JSONException ex) {
                    LogUtils.e(TAG, "Occur JSONException in setTipsImmediateExperienceBtn");
                }
            });
        });
        // Delivered on the UI thread. handlerSubmitComment checks whether the submission belongs
        // to this card and succeeded.
        MessageBus.getInstance().register(this, "message_tip_submit_comment", "UIThread",
                        message -> this.handlerSubmitComment(message));
        // displayType stays "na" outside TipsDisplayActivity, so no workflow report can be chosen
        // in that case.
        if (getActivity() instanceof TipsDisplayActivity) {
            TipsDisplayActivity activity = (TipsDisplayActivity) this.getActivity();
            this.displayType = activity.getType();
        }
        homeStartTime = PreferenceUtils.getLong("home_start_time", 0);
    }

    /**
     * 此方法，是标准fragment带的方法之一 主要用于恢复tip的id
     *
     * @param outState bundle
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // A null bundle returns before super is called, so nothing is saved.
        if (outState == null) {
            return;
        }
        super.onSaveInstanceState(outState);
        if (this.tip != null) {
            // Saves the cid, which onCreate passes to queryCardByCid when the fragment is
            // recreated.
            outState.putString("tipid", this.tip.getCid());
        }
    }

    /**
     * 此方法，是标准fragment带的方法之一
     *
     * @param isVisibleToUser 是否可见
     */
    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        // On becoming visible: resets modal notch padding, loads the page if the page has not
        // initialised, queues an init-info retry, starts new workflow reporters and stops
        // listening for network broadcasts. On becoming hidden it listens for them instead.
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            applyNotchPadding(false);
            if (!this.jsInitialized) {
                this.loadContentIfReady();
            }
            this.scheduleInitInfo();
            // New workflow objects are created on each time the fragment becomes visible, so a
            // report in onPageFinished belongs to the latest showing.
            this.smartRecommendReporter = EventBuilder.createWorkFlow("smart_recommendation_call_type");
            this.smartRecommendReporter.start();
            this.voiceAssistantReporter = EventBuilder.createWorkFlow("voice_assistant_call_type");
            this.voiceAssistantReporter.start();
            // The visible fragment receives network changes directly through onNetworkChanged and
            // then posts this broadcast itself, so it must not also handle it.
            MessageBus.getInstance().unRegister("notify_fragment_network_change", this);
            resumeNativePlayer();
        } else {
            MessageBus.getInstance().register(this, "notify_fragment_network_change", "UIThread",
                            message -> this.refreshOnNetworkChange());
        }
    }

    /**
     * 刷新
     */
    public final void refresh() {
        // A page that has initialised is not reloaded. If the comment page is open it is told to
        // reload instead. An open modal is closed before setCurrentTip reloads with the stored
        // card and page numbers.
        if (this.jsInitialized) {
            return;
        }
        if (this.commentOpened) {
            final NormalMessage event = new NormalMessage("message_reload_comment_page");
            MessageBus.getInstance().postNormalMessage(event);
            return;
        }
        if (StringUtils.isEqual(ACTION_OPEN, this.modalAction)) {
            this.closeModal();
        }
        this.setCurrentTip(this.tip, this.totalPage, this.currentPage);
    }

    /**
     * 设置跳转为链接
     *
     * @param cardId 输入
     */
    private void setJumpLink(String cardId) {
        // The card id is inserted between single quotes in a javascript: URL and run in the
        // current page, if a WebView exists.
        final String url = javascript + "setJumpLink('" + cardId + "')";
        Optional.ofNullable(this.webView).ifPresent(webView -> webView.loadUrl(url));
    }

    final void praiseCard() {
        CategoryRepository.clickPraise(this.tip);
    }

    final void cancelCardPraise() {
        CategoryRepository.cancelPraise(this.tip);
    }

    /**
     * 点击下载
     */
    final void reportAppClick() {
        // Launches the associated app through its deep link and reports click event 1058 only when
        // ModelUtils.launchApp returns true. The report id is the card's feature id.
        if (this.immediateExperience != null) {
            String appId = this.immediateExperience.getAppId();
            final LinkedHashMap<String, String> reportMap = CollectionUtils.newLinkedHashMap();
            reportMap.put("srctype", AnalyticsUtils.getSrcType("card"));
            reportMap.put("id", this.tip.getFeatureId());
            reportMap.put("appid", appId);
            String deepLink = this.immediateExperience.getDeepLink();
            if (ModelUtils.launchApp(TipsAppliacation.getContext(), appId, deepLink)) {
                AnalyticsUtils.report(TipsAppliacation.getContext(), 1058,
                                AnalyticsUtils.toJsonString(reportMap));
            }
        }
    }

    final void resumeVideoOnJs() {
        this.resumeNativePlayer();
    }

    /**
     * 用于js注册完成后，绑定页面的值
     */
    final void onJsInitInfo() {
        // jsInitialized is set before scheduleInitInfo because that method only queues a retry for
        // an initialised page. The page then gets the encoded init data through its initInfo
        // function.
        jsInitialized = true;
        this.scheduleInitInfo();
        LogUtils.i(TAG, "[handle]JS_INTERFACE_INITINFO");
        String initInfo = this.getJsInitInfo();
        final String js = javascript + JS_INTERFACE_INITINFO + "('" + initInfo + "')";
        Optional.ofNullable(webView).ifPresent(webView -> webView.loadUrl(js));
    }

    final void refreshWebView() {
        Optional.ofNullable(this.webView).ifPresent(WebView::reload);
    }

    /**
     * 页面跳转错误日志
     *
     * @throws Exception 返回异常
     */
    static final void logJumpPageError() throws Exception {
        LogUtils.e(TAG, "Occur Exception when jumptopage");
    }

    /**
     * Reads the stored comment data for the card and sends it to the page's
     * updateCommentsFromNative function.
     */
    final void updateComments() {
        String commentData = CommentHelper.getCommentData(this.tip);
        LogUtils.i(TAG,
                        "[updateCommentPage] commentData : " + commentData);
        this.webView.loadUrl(javascript + "updateCommentsFromNative('" + commentData + "')");
    }

    final void openRoastSheet() {
        LogUtils.i(TAG, "[handle] roastActionSheet");
        CommentHelper.showRoastSheet(this.tip);
    }

    /**
     * 根据卡片的不同来源，设置不同的值，例如超链接颜色，超链接下划线，商业组件区域，点赞区域等
     *
     * @return 启动核心的初始化数据
     */
    private String getJsInitInfo() {
        // Builds the init JSON for the page: mode flags, praise and experience state, page
        // counters, theme, whether a comment exists, window size in dp, split-screen and device
        // form, and fixed capability flags. If a JSONException is thrown, an empty string is
        // returned.
        String jsInitInfo = "";
        try {
            final JSONObject jsonObjectInfo = new JSONObject();
            jsonObjectInfo.put("isFloatingMode", DeviceUtils2.isFloatingMode(this.getActivity()));
            jsonObjectInfo.put("isDisplayVersion", UiUtils.isDisplayVesion());
            boolean isInternalOrRegionRom = Utils.isChinaROM();
            jsonObjectInfo.put("showPraiseBtn", isInternalOrRegionRom ? 1 : 0);
            // Querying the experience record again here also refreshes the field that
            // updateCommentButton and the app-launch reports read.
            this.immediateExperience = CategoryRepository.queryExperience(this.tip.getCid());
            jsonObjectInfo.put("ImmediateExperienceBtn",
                            CategoryRepository.getExperienceState(this.immediateExperience));
            String isPraised = CategoryRepository.isPraised(this.tip)
                            ? KEY_COMMENTS_AVAILABLE
                            : KEY_COMMENTS_UNAVAILABLE;
            jsonObjectInfo.put("isPraised", isPraised);
            this.getContext();
            Locale locale = LocaleUtils.getLocale();
            // Page counters are formatted with the app locale, so the page may get non-ASCII
            // digits under some locales.
            jsonObjectInfo.put("nowPage",
                            String.format(locale, "%d", this.currentPage));
            jsonObjectInfo.put("zongPage",
                            String.format(locale, "%d", this.totalPage));
            Context context = this.getActivity();
            String theme = ThemeUtils.getThemeType().name();
            jsonObjectInfo.put("themeType", theme);
            TipComment comment = CategoryRepository.queryComment(this.tip);
            boolean isExistComment =
                            (comment != null) && !StringUtils.isEmpty(comment.getComment());
            jsonObjectInfo.put("commentState", isExistComment ? 1 : 0);
            // The window rectangle is converted to dp, so a 1080 by 2340 px window at density 3 is
            // sent as 360 by 780.
            Rect screenRect = ScreenUtils.getWindowDisplayRect(this.getActivity());
            jsonObjectInfo.put("deviceHeight",
                            DimensionUtils.px2dp(screenRect.height()));
            jsonObjectInfo.put("deviceWidth",
                            DimensionUtils.px2dp(screenRect.width()));
            boolean isSplitMode = ScreenUtils.isInMultiWindow(this.mContext);
            jsonObjectInfo.put("splitScreen", isSplitMode);
            jsonObjectInfo.put("splitMode", isSplitMode);
            jsonObjectInfo.put("isPad", UiUtils.isTablet());
            jsonObjectInfo.put("isExpandState", DeviceUtils2.isExpandState());
            jsonObjectInfo.put("isFoldablePhone", DeviceUtils2.isFoldablePhone());
            boolean isDarkMode = DeviceUtils.isDarkMode(this.getActivity());
            jsonObjectInfo.put("darkMode", isDarkMode);
            jsonObjectInfo.put("isUseOpeningComment", WebUtils.isUseOpeningComment());
            jsonObjectInfo.put("ringSafeWidth", ScreenUtils.getRingSizeDp());
            // Matches the "commentVersion" value of "2" that buildPageUrl puts into the URL query.
            final int commentVersion = 2;
            jsonObjectInfo.put("commentVersion", commentVersion);
            jsonObjectInfo.put("isNewMutualChain", true);
            jsonObjectInfo.put("isSupportLinkUg", true);
            WebUtils.putPageInfo(jsonObjectInfo, MAIN_CATEGORY_NAME,
                            SUB_CATEGORY_NAME);
            // Encoded so that the text can sit inside the single quotes of the initInfo('...')
            // JavaScript call.
            jsInitInfo = WebUtils.encodeParam(jsonObjectInfo.toString());
        } catch (JSONException jsonException) {
            LogUtils.e(TAG, "Occur JSONException in getJsInitInfo");
        }
        return jsInitInfo;
    }

    /**
     * The flag is stored even while hidden, so onConfigurationChanged and onWindowStateChanged can
     * apply it again later. The padding is the notch height when the flag is true and 0 otherwise,
     * and it is applied only for a NotchBaseActivity in dark mode.
     */
    private void applyNotchPadding(boolean jsNotchPadding) {
        this.notchPadding = jsNotchPadding;
        if (!this.visibleToUser) {
            return;
        }
        mHandler.post(() -> {
            int notchPadding = this.notchPadding ? WebUtils.getNotchHeight(this.getActivity()) : 0;
            Activity activity = this.getActivity();
            if ((activity instanceof NotchBaseActivity) && DeviceUtils.isDarkMode(activity)) {
                NotchBaseActivity notchActivity = ((NotchBaseActivity) activity);
                notchActivity.setNotchPadding(notchPadding);
            }
        });
    }

    /**
     * Asks the JS hook helper, if it was created, to refresh its state. onResume and
     * refreshOnNetworkChange call this.
     */
    public final void refreshJsState() {
        Optional.ofNullable(jsPageBridge).ifPresent(JsHookHelper::refresh);
    }

    /**
     * 此为标准fragment函数之一，在view初始化的时候被调用
     *
     * @param inflater layoutinflater
     * @param group    ViewGroup
     * @return 返回view
     */
    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle state) {
        this.jsHandlerRegistry = new JsBridge();
        // Joins the parts split on '#', which removes every '#': "ab#cd" becomes "abcd". Only the
        // display version sends the joined link to the page. Otherwise an empty link is sent.
        this.jsHandlerRegistry.register(HIDE_SUBJECT_LINK, s -> {
            if (StringUtils.isEmpty(s)) {
                return;
            }
            final String[] split = s.split(SPLIT_POINT);
            int length = split.length;
            StringBuilder hideLink = StringUtils.newStringBuilder();
            for (int index = 0; index < length; index++) {
                final String part = split[index];
                hideLink.append(part);
            }
            if (UiUtils.isDisplayVesion()) {
                setJumpLink(hideLink.toString());
            } else {
                setJumpLink(EMPTY_STRING);
            }
        });
        // Parts that LinkUtil.isHiddenLink matches are dropped from hideLink but kept in fullLink.
        // With "a#b" where only b is hidden, display mode sends "ab&iscardlink" and other modes
        // send "a&iscardlink".
        this.jsHandlerRegistry.register(HIDE_LINK, s -> {
            if (StringUtils.isEmpty(s)) {
                return;
            }
            final String[] split = s.split(SPLIT_POINT);
            int length = split.length;
            StringBuilder hideLink = StringUtils.newStringBuilder();
            StringBuilder fullLink = StringUtils.newStringBuilder();
            for (int index = 0; index < length; index++) {
                final String part = split[index];
                if (!LinkUtil.isHiddenLink(part)) {
                    hideLink.append(part);
                }
                fullLink.append(part);
            }
            if (UiUtils.isDisplayVesion()) {
                setJumpLink(fullLink + FINAL_LINK);
            } else {
                setJumpLink(hideLink + FINAL_LINK);
            }
        });
        // These commands have no payload, so each one calls its matching package-private method
        // and ignores the string.
        this.jsHandlerRegistry.register("clickPraise:",
                        s -> this.praiseCard());
        this.jsHandlerRegistry.register("cancelPraise:",
                        s -> this.cancelCardPraise());
        this.jsHandlerRegistry.register("exprience:",
                        s -> this.reportAppClick());
        this.jsHandlerRegistry.register("JSloadFinish:",
                        s -> this.resumeVideoOnJs());
        this.jsHandlerRegistry.register("initInfo:",
                        s -> this.onJsInitInfo());
        this.jsHandlerRegistry.register(JS_INTERFACE_VIDEO_ERR,
                        s -> this.refreshWebView());
        // Opens the native comment screen only when Utils.isChinaROM() is true and the card is
        // valid. The type is 1 when there is no valid comment yet and 2 when one exists. The same
        // type is reported as event 1017 and passed to CommentActivity.
        this.jsHandlerRegistry.register("openCommentPage:", s -> {
            LogUtils.i(TAG, "[handle]JS_INTERFACE_OPENCOMMENTPAGE");
            // 外国版本的单击无效
            if (!Utils.isChinaROM()) {
                return;
            }
            if (this.tip == null) {
                return;
            }
            if (!this.tip.isValid()) {
                return;
            }
            int typeValue;
            if ((this.currentComment == null) || !this.currentComment.isValid()) {
                typeValue = 1;
            } else {
                typeValue = 2;
            }
            final LinkedHashMap<String, String> commentMap = CollectionUtils.newLinkedHashMap();
            commentMap.put("srctype", AnalyticsUtils.getSrcType("card"));
            commentMap.put("id", this.tip.getFeatureId());
            commentMap.put("type", String.valueOf(typeValue));
            String logConfig = AnalyticsUtils.toJsonString(commentMap);
            AnalyticsUtils.report(this.mContext, 1017, logConfig);
            Intent commentIntent = new Intent();
            commentIntent.setClassName(this.mContext, CommentActivity.class.getCanonicalName());
            commentIntent.putExtra("tipid", this.tip.getCid());
            // The payload is URL-decoded and passed as the comment screen title.
            commentIntent.putExtra("title", WebUtils.decodeUrl(s));
            commentIntent.putExtra("type", typeValue);
            getDisplayActivity().ifPresent(
                            activity -> WebUtils.startActivity(activity, commentIntent));
            // While this is set, refresh asks the comment page to reload. handlerSubmitComment
            // clears it when any submit message arrives.
            this.commentOpened = true;
        });
        this.jsHandlerRegistry.register("updateCommentsFromNative:",
                        s -> this.updateComments());
        this.jsHandlerRegistry.register("submitComment:", s -> {
            CommentHelper.submitComment(this.tip, s);
        });
        // Parses the modal state that the page sends. If parsing fails the previous action is
        // kept, but a pager event is still posted. "open" disables pager swiping and turns notch
        // padding on. Any other action enables swiping and turns the padding off.
        this.jsHandlerRegistry.register("updateModal:", s -> {
            if (!StringUtils.isEmpty(s)) {
                try {
                    final JSONObject jsonObjectInfo = new JSONObject(s);
                    this.modalAction = jsonObjectInfo.optString("action");
                    this.modalType = jsonObjectInfo.optString("type");
                } catch (JSONException jsonException) {
                    LogUtils.e(TAG, "[updateModalDialogStatus] JSONException ");
                }
                String eventName = ENABLE_VIEW_PAGER_SCROLL;
                if (StringUtils.isEqual(ACTION_OPEN,
                                this.modalAction)) {
                    eventName = DISABLE_VIEW_PAGER_SCROLL;
                    this.applyNotchPadding(true);
                } else {
                    this.applyNotchPadding(false);
                }
                final NormalMessage message = new NormalMessage(eventName);
                MessageBus.getInstance().postNormalMessage(message);
            }
        });
        this.jsHandlerRegistry.register(JS_INTERFACE_OPENROASTACTIONSHEET,
                        s -> this.openRoastSheet());
        // Opens another card or a subject page. The payload is the function number, this card's
        // feature id is the caller, and the source is fixed as "0" with type "na".
        this.jsHandlerRegistry.register("jumptocard:", jumptoString -> {
            new JumpInfo.Builder().withFunNum(jumptoString).withCaller(this.tipId).withFrom("0")
                            .withType("na").launch(this.getContext(), TipsDisplayActivity.class);
        });
        // 点击打开订阅的方法。传递一个参数。
        this.jsHandlerRegistry.register("jumptosubject:", jumptoString -> {
            new JumpInfo.Builder().withFunNum(jumptoString).withCaller(this.tipId).withFrom("0")
                            .withType("na")
                            .launch(this.getContext(), SubjectWebActivity.class);
        });
        // The database lookup runs on the IO scheduler and the launch on the main thread. The
        // payload is resolved against the found card's HTML URL, or against pageUrl when no card
        // has this feature id. Errors are only logged.
        this.jsHandlerRegistry.register("jumptopage:", jumptoString -> {
            final Disposable disposable =
                            Observable.create(new ObservableOnSubscribe<String>() {
                                @Override
                                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                    CardInfo card = CategoryRepository
                                                    .queryCardByFeatureId(TipsDetailFragment.this.tipId);
                                    if (card == null) {
                                        emitter.onNext(WebUtils.resolveUrl(TipsDetailFragment.this.pageUrl,
                                                        jumptoString, false));
                                    } else {
                                        emitter.onNext(WebUtils.resolveUrl(
                                                        CommonConfig.getBaseUrl() + card.getHtmlUrl(),
                                                        jumptoString, false));
                                    }
                                    emitter.onComplete();
                                }
                            }).subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(jumpPageUrl -> {
                                                new JumpInfo.Builder().withUrl(jumpPageUrl)
                                                                .withCaller(this.tipId).withType("na")
                                                                .withFrom("0")
                                                                .launch(this.getContext(),
                                                                                BannerWebActivity.class);
                                            }, throwable -> logJumpPageError());
            this.disposables.add(disposable);
        });
        // 点击打开一个链接。传递一个参数
        this.jsHandlerRegistry.register("jumptoweb:", jumptoString -> {
            if (StringUtils.isEmpty(jumptoString)) {
                return;
            }
            final Uri uri = Uri.parse(jumptoString);
            getDisplayActivity().ifPresent(activity -> WebUtils
                            .startActivity(activity, new Intent("android.intent.action.VIEW",
                                            uri)));
            String title = Optional.of(FileNameUtils.decodeFileName(uri.getLastPathSegment()))
                            .filter(value -> !StringUtils.isEmpty(value)).orElse("na");
            this.reportCardTitleClick(title);
        });
        // Passes the card's feature id, or "na" when no card is set, to WebUtils.jumpToUg as the
        // context.
        this.jsHandlerRegistry.register("jumptoug:", jumptoString -> {
            final String contextUrl = Optional.ofNullable(this.tip).map(CardInfo::getFeatureId)
                            .orElse("na");
            WebUtils.jumpToUg(this.getContext(), jumptoString, contextUrl, "0");
        });
        // Inflated with no parent, so the root's own layout parameters are not applied.
        View rootView = inflater.inflate(R.layout.tips_fragment_layout, null);
        this.webContainer = rootView.findViewById(R.id.webview_container);
        this.progressBar = rootView.findViewById(R.id.webview_progressbar);
        this.startNotchView = rootView.findViewById(R.id.tips_viewpager_start);
        this.endNotchView = rootView.findViewById(R.id.tips_viewpager_end);
        // The notch height is used as the width of the side views, which cover the notch when it
        // lies to the side in landscape.
        this.notchWidth = WebUtils.getNotchHeight(getContext());
        this.updateNotchWidth(this.startNotchView);
        this.updateNotchWidth(this.endNotchView);
        this.updateNotchIcons();
        // Runs updateNotchIcons again each time insets are dispatched to the progress bar, and
        // passes the insets on unchanged.
        this.progressBar.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public final WindowInsets onApplyWindowInsets(View view,
                            WindowInsets windowInsets) {
                TipsDetailFragment.this.updateNotchIcons();
                return windowInsets;
            }
        });
        this.pageNumView = rootView.findViewById(R.id.page_num);
        this.pageNumView.setVisibility(View.VISIBLE);
        this.errorView = rootView.findViewById(R.id.error);
        UiUtils.updatePadActivityPadding(this.getActivity(), this.errorView);
        this.loadInfoView = rootView.findViewById(R.id.load_info);
        // The bottom margin of the load-setting wrapper is forced to 0, whatever the layout file
        // gives.
        View loadSettingWrapper = rootView.findViewById(R.id.load_setting_layout);
        ViewGroup.LayoutParams wrapperParams = loadSettingWrapper.getLayoutParams();
        if (wrapperParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams wrapperMarginParams =
                            (ViewGroup.MarginLayoutParams) wrapperParams;
            wrapperMarginParams.bottomMargin = 0;
            loadSettingWrapper.setLayoutParams(wrapperMarginParams);
        }
        // Tapping the error view clears history and tries the load again. Tapping load-setting
        // opens the system network settings.
        this.errorView.setOnClickListener(view -> this.resetWebView());
        this.loadSettingView = rootView.findViewById(R.id.load_setting);
        this.loadSettingView.setOnClickListener(view -> this.updateCacheSetting());
        UiUtils.updateButtonLayout(this.loadSettingView);
        this.bottomView = rootView.findViewById(R.id.cl_tipBottonView);
        this.commentContainer = rootView.findViewById(R.id.fl_commentContainer);
        // The presenter exists only when a card was already set before the view was created and
        // the host is a TipsDisplayActivity. updateCommentButton does nothing otherwise.
        if (this.tip != null) {
            String cardId = this.tip.getFeatureId();
            this.getDisplayActivity().ifPresent(activity -> {
                this.commentPresenter = new CommentPresenter(this, activity,
                                this.commentContainer, cardId);
                this.commentPresenter.setCallerInfoSupplier(this.reportInfoProvider);
            });
        }
        this.indicatorView = rootView.findViewById(R.id.fl_indicator);
        this.indicatorText = this.indicatorView.findViewById(R.id.tv_indicator);
        // The comment bar and indicator start hidden. showCommentContainer makes them visible.
        this.commentContainer.setVisibility(View.GONE);
        this.indicatorView.setVisibility(View.GONE);
        this.updateCommentLayout();
        // The WebView is built last because it needs webContainer and may start loading straight
        // away.
        this.initWebView();
        return rootView;
    }

    /**
     * Clears back history so the error page cannot be reached again, then reloads if a card is set
     * and no load is running.
     */
    final void resetWebView() {
        this.webView.clearHistory();
        this.loadContentIfReady();
    }

    final void updateCacheSetting() {
        WebUtils.openNetworkSetting(this.mContext);
    }

    /**
     * Empty when the fragment is detached or hosted by any other activity type. Callers then skip
     * launches and layout work.
     */
    private Optional<TipsDisplayActivity> getDisplayActivity() {
        return Optional.ofNullable(this.getActivity())
                        .filter(activity -> activity instanceof TipsDisplayActivity)
                        .map(TipsDisplayActivity.class::cast);
    }

    /**
     * On a tablet in landscape and not in multi-window, the comment container is pinned to the
     * bottom after the indicator, and the indicator is aligned to its top and placed before it.
     * Otherwise the container sits above the indicator at the parent start, and the indicator sits
     * below it at the parent end.
     */
    private void updateCommentLayout() {
        this.getDisplayActivity().ifPresent(activity -> {
            // Side-by-side layout is used only on a pad in landscape outside multi-window.
            if ((!activity.isInMultiWindowMode()) && UiUtils.isTablet()
                            && (UiUtils.isScreenLandscape(activity))) {
                ViewGroup.LayoutParams commentParams = this.commentContainer.getLayoutParams();
                if (commentParams instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams groupParams =
                                    (ConstraintLayout.LayoutParams) commentParams;
                    groupParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
                    groupParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
                    groupParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                    groupParams.startToEnd = this.indicatorView.getId();
                    this.commentContainer.setLayoutParams(groupParams);
                }
                ViewGroup.LayoutParams indicatorViewParams = this.indicatorView.getLayoutParams();
                if (indicatorViewParams instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams indicatorViewLayoutParams =
                                    (ConstraintLayout.LayoutParams) indicatorViewParams;
                    indicatorViewLayoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
                    indicatorViewLayoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                    indicatorViewLayoutParams.topToTop = this.commentContainer.getId();
                    indicatorViewLayoutParams.endToStart = this.commentContainer.getId();
                    this.indicatorView.setLayoutParams(indicatorViewLayoutParams);
                }
            } else {
                ViewGroup.LayoutParams commentParams = this.commentContainer.getLayoutParams();
                if (commentParams instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams groupLayoutParams =
                                    (ConstraintLayout.LayoutParams) commentParams;
                    groupLayoutParams.bottomToTop = this.indicatorView.getId();
                    groupLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                    groupLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                    groupLayoutParams.startToEnd = ConstraintLayout.LayoutParams.UNSET;
                    this.commentContainer.setLayoutParams(groupLayoutParams);
                }
                ViewGroup.LayoutParams indicatorViewLayoutParams = this.indicatorView.getLayoutParams();
                if (indicatorViewLayoutParams instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams indicatorViewParams =
                                    (ConstraintLayout.LayoutParams) indicatorViewLayoutParams;
                    indicatorViewParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                    indicatorViewParams.topToBottom = this.commentContainer.getId();
                    indicatorViewParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
                    indicatorViewParams.endToStart = ConstraintLayout.LayoutParams.UNSET;
                    this.indicatorView.setLayoutParams(indicatorViewParams);
                }
            }
            // Bottom padding equals the navigation bar height in portrait and 0 otherwise.
            setBottomPadding(UiUtils.isScreenPortrait(activity));
        });
    }

    /**
     * 初始化web view
     */
    private void initWebView() {
        // A new WebView is created each time, including from recreateWebView, and added to
        // webContainer with match-parent size and the theme background colour.
        this.webView = new WebView(this.mContext);
        int backgroundColor = UiUtils
                        .getAttrColor(this.getActivity(), android.R.attr.colorBackground,
                                        0);
        this.webView.setBackgroundColor(backgroundColor);
        this.webView.setLayoutParams(
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT));
        this.webContainer.addView(this.webView);
        // Card-specific settings are applied before the general ones only when a card is already
        // known. setCurrentTip applies them later otherwise.
        if (this.tip != null) {
            WebViewHelper.applyCardSettings(this.webView.getSettings(), this.tip.getCid());
        }
        WebViewHelper.initSettings(this.webView.getSettings());
        WebViewHelper.setup(this.webView, new TipsWebViewClient(),
                        new TipsWebChromeClient());
        this.initJsHook();
        this.loadContentIfReady();
    }

    /**
     * jsPageBridge stays null if there is no context. An IllegalStateException or
     * IllegalArgumentException from the builders is logged, and the fields that were not reached
     * keep their old values.
     */
    private void initJsHook() {
        try {
            JsHook jsHook = JsHookFactory.newBuilder().setWebView(this.webView)
                            .build();
            this.jsPageBridge = Optional.ofNullable(this.getContext())
                            .map(context -> new JsHookHelper(context, jsHook)).orElse(null);
            this.commentJsIntf = CommentJsIntf.newBuilder(this.getActivity())
                            .setJsHookSdk(jsHook).setPageType(CommentJsIntf.ResourceType.CARD)
                            .setDialogListener((notchPadding) -> this.applyNotchPadding(notchPadding))
                            .build();
            // Registers this fragment as the JsHookManager network callback, which leads to
            // onNetworkChanged.
            JsHookManager.with(this).setJsHook(jsHook).callback(this)
                            .register();
        } catch (IllegalStateException | IllegalArgumentException e) {
            LogUtils.e(TAG, "initJsHook Exception");
        }
    }

    private void handlerSubmitComment(BaseMessage message) {
        // The comment is reloaded and commentOpened cleared before the checks, so even a message
        // for another card resets them.
        this.currentComment = CategoryRepository.queryComment(this.tip);
        this.commentOpened = false;
        Bundle eventContent = message.getBundle();
        if ((this.webView == null) || (this.tip == null) || (eventContent == null)) {
            return;
        }
        String tipId = eventContent.getString("submit_comment_tipid", EMPTY_STRING);
        final int DEFAULT_VALUE = -1;
        final int COMMENT_SUCCESSFUL = 1001;
        int commentResult = eventContent.getInt("submit_comment_result_code", DEFAULT_VALUE);
        LogUtils.i(TAG,
                        "[onMessage] MESSAGE_TIP_SUBMIT_COMMENT "
                                        + "tipId : " + tipId + ",resultCode" + commentResult);
        // Only result code 1001 for this card's cid makes the page run afterCommentFromNative. A
        // missing code defaults to -1 and is ignored.
        if ((!StringUtils.isEqual(this.tip.getCid(), tipId)) || (commentResult != COMMENT_SUCCESSFUL)) {
            return;
        }
        // 提交评论成功
        String js = javascript + "afterCommentFromNative()";
        this.webView.loadUrl(js);
    }

    /**
     * 此方法，是标准fragment带的方法之一
     */
    @Override
    public final void onResume() {
        // If the error view is still visible when resuming, history is cleared and the load is
        // tried again.
        this.refreshJsState();
        super.onResume();
        if ((this.errorView != null) && (this.errorView.getVisibility() == View.VISIBLE)) {
            Optional.ofNullable(this.webView).ifPresent(WebView::clearHistory);
            this.loadContentIfReady();
        }
    }

    /**
     * set current tip
     */
    public final void setCurrentTip(CardInfo currentTip, int tipListTotalPageNumber, int tipPageNumber) {
        // A null card is ignored. The card is marked read and saved, and page numbers are stored
        // before buildPageUrl because that method formats them into the query.
        if (currentTip == null) {
            return;
        }
        this.tip = currentTip;
        this.tipId = this.tip.getFeatureId();
        this.currentComment = CategoryRepository.queryComment(this.tip);
        if (this.currentComment != null) {
            LogUtils.i(TAG, "[setCurrentTip] comment : " + this.currentComment.getComment());
        }
        this.tip.setReadState(KEY_COMMENTS_AVAILABLE);
        CategoryRepository.updateCard(this.tip);
        this.currentPage = tipPageNumber;
        this.totalPage = tipListTotalPageNumber;
        String url;
        // The remote URL is the configured base URL plus the card's HTML path. loadHtml may later
        // replace it with a local file URL.
        url = CommonConfig.getBaseUrl() + this.tip.getHtmlUrl();
        this.pageUrl = this.buildPageUrl(url);
        if (this.webView != null) {
            WebViewHelper.resetCacheMode(this.webView.getSettings());
            WebViewHelper.applyCardSettings(this.webView.getSettings(), this.tip.getCid());
        }
        this.updatePageNumber(tipListTotalPageNumber, tipPageNumber);
        this.loadContentIfReady();
    }

    private void updatePageNumber(int totalPageNumber, int currentPageNumber) {
        // Only 1 <= current <= total is shown. For 3 of 10 the text is "3 / 10". Values 0 or 11
        // with a total of 10 leave the old text in place.
        if ((currentPageNumber <= 0) || (currentPageNumber > totalPageNumber)) {
            return;
        }
        Context context = this.getContext();
        String text = String.format(LocaleUtils.getLocale(), "%d / %d",
                        currentPageNumber, totalPageNumber);
        if (this.pageNumView != null) {
            this.pageNumView.setText(text);
        }
        if (this.indicatorText != null) {
            this.indicatorText.setText(text);
        }
    }

    /**
     * Puts the same state as getJsInitInfo into the URL query, so the page has it before the
     * bridge is ready. A praised card on a matching ROM gets showPraiseBtn=1, isPraised=1 and
     * commentVersion=2. Querying the experience record again also refreshes immediateExperience.
     */
    private String buildPageUrl(String pageUrl) {
        this.immediateExperience = CategoryRepository.queryExperience(this.tip.getCid());
        String experienceValue = CategoryRepository.getExperienceState(this.immediateExperience);
        boolean isChinaROM = Utils.isChinaROM();
        boolean isPraised = CategoryRepository.isPraised(this.tip);
        TipComment comment = CategoryRepository.queryComment(this.tip);
        boolean isCommentExist = (comment != null) && !StringUtils.isEmpty(comment.getComment());
        int commentState = isCommentExist ? 1 : 0;
        String praised = isPraised
                        ? KEY_COMMENTS_AVAILABLE
                        : KEY_COMMENTS_UNAVAILABLE;
        this.getContext();
        Locale locale = LocaleUtils.getLocale();
        String nowPage = String.format(locale, "%d", this.currentPage);
        String zongPage = String.format(locale, "%d", this.totalPage);
        String theme = ThemeUtils.getThemeType().name();
        Map<String, String> query = CollectionUtils.newMap();
        query.put("showPraiseBtn", String.valueOf(isChinaROM ? 1 : 0));
        query.put("ImmediateExperienceBtn", experienceValue);
        query.put("isPraised", praised);
        query.put("nowPage", nowPage);
        query.put("zongPage", zongPage);
        query.put("themeType", theme);
        query.put("commentState", String.valueOf(commentState));
        query.put("commentVersion", "2");
        return WebUtils.normalizeUrl(WebViewHelper.appendQuery(pageUrl, query));
    }

    /**
     * Needs a card and no load already running. It loads the page, updates the experience button
     * and sets the page indicator.
     */
    private void loadContentIfReady() {
        if ((this.tip == null) || this.loadingPage) {
            return;
        }
        this.loadHtml();
        this.updateCommentButton();
        this.updatePageNumber(this.totalPage, this.currentPage);
    }

    private void loadHtml() {
        if (this.webView == null) {
            return;
        }
        // Each load closes any modal state, clears the error flag and the WebView cache, and
        // resets the cache mode.
        this.resetModal();
        this.loadError = false;
        WebViewHelper.resetCacheMode(this.webView.getSettings());
        this.webView.clearCache(true);
        HtmlCacheManager cacheManager = new HtmlCacheManager();
        String relativePagePath = this.tip.getCid();
        String zipFilePath = this.tip.getHtmlZipPath();
        // With a ready zip, the URL points into the unzip directory, a file URL with the same
        // state query, and the bridge is told resources are ready.
        if (cacheManager.isZipReady(relativePagePath, zipFilePath)) {
            String htmlPath = cacheManager.getUnzipDir(relativePagePath);
            this.pageUrl = this
                            .buildPageUrl("file" + "://" + htmlPath
                                            + File.separator + this.tip.getHtmlZipPath());
            Optional.ofNullable(jsPageBridge).ifPresent(JsHookHelper::notifyResourceReady);
        } else {
            // Without the zip, the download is left pending. A network state of -1 shows the
            // no-internet view and returns without loading anything.
            this.pendingZipLoad = true;
            boolean networkAvailable;
            if (UiUtils.getNetWorkState(this.mContext) == -1) {
                networkAvailable = false;
            } else {
                networkAvailable = true;
            }
            if (networkAvailable) {
                // In display-version mode, the file prefix is added to pageUrl unless it is
                // already there. Otherwise the remote URL from setCurrentTip is used as is.
                this.pageUrl = (UiUtils.isDisplayVesion() && !StringUtils.startsWith(this.pageUrl, fileUrlPrefix))
                                ? fileUrlPrefix + this.pageUrl : this.pageUrl;
            } else {
                showNoInternetError();
                return;
            }
        }
        if (!StringUtils.isEmpty(this.pageUrl)) {
            // loadingPage blocks further loadContentIfReady calls until onPageFinished clears it.
            this.loadingPage = true;
            WebViewHelper.loadUrl(this.webView, this.pageUrl);
        }
    }

    /**
     * The presenter gets a click listener only when the experience state is "1". Any other state,
     * or a null record, sets a null listener.
     */
    private void updateCommentButton() {
        if (this.commentPresenter != null) {
            boolean isInstalled = Objects
                            .equals("1",
                                            CategoryRepository.getExperienceState(
                                                            this.immediateExperience));
            this.commentPresenter.setExperienceListener(isInstalled
                            ? view -> this.reportAppClickAction()
                            : null);
        }
    }

    /**
     * Same launch-and-report flow as reportAppClick, but it uses the tipId field as the report id
     * and AppContext for the launch.
     */
    final void reportAppClickAction() {
        if (this.immediateExperience != null) {
            String appId = this.immediateExperience.getAppId();
            final LinkedHashMap<String, String> reportMap = CollectionUtils.newLinkedHashMap();
            reportMap.put("srctype", AnalyticsUtils.getSrcType("card"));
            reportMap.put("id", this.tipId);
            reportMap.put("appid", appId);
            String deepLink = this.immediateExperience.getDeepLink();
            if (ModelUtils.launchApp(AppContext.getContext(), appId, deepLink)) {
                AnalyticsUtils.report(AppContext.getContext(), 1058,
                                AnalyticsUtils.toJsonString(reportMap));
            }
        }
    }

    /**
     * 是否有可关闭的弹窗
     *
     * @return 结果
     */
    public final boolean canClosePopup() {
        // Returns false during a load error. Otherwise it returns true when the comment dialog is
        // open or the page's modal is "open".
        if (this.loadError) {
            return false;
        }
        boolean isDialogOpen =
                        ((this.commentJsIntf != null) && this.commentJsIntf.isDialogOpen());
        boolean canClose = (isDialogOpen || (StringUtils.isEqual(ACTION_OPEN, this.modalAction)));
        if (!canClose) {
            return false;
        }
        return true;
    }

    /**
     * The comment dialog has priority. The page modal is closed only when no comment dialog is
     * open.
     */
    public final void closePopup() {
        if (canClosePopup()) {
            boolean isDialogOpen =
                            ((this.commentJsIntf != null) && this.commentJsIntf.isDialogOpen());
            if (isDialogOpen) {
                this.commentJsIntf.closeDialog();
            } else if (StringUtils.isEqual(ACTION_OPEN, this.modalAction)) {
                this.closeModal();
            }
        }
    }

    /**
     * Marks the modal closed before sending {action, type} to the page's updateModal. With
     * org.json, putting a null type removes the key, so the page then gets only the action.
     */
    private void closeModal() {
        this.modalAction = ACTION_CLOSE;
        JSONObject modalObj = new JSONObject();
        try {
            modalObj.put("action", this.modalAction);
            modalObj.put("type", this.modalType);
        } catch (JSONException e) {
            LogUtils.e(TAG, "[goBack] JSONException ");
        }
        if (this.webView != null) {
            String js = javascript + "updateModal('" + modalObj.toString() + "')";
            this.webView.loadUrl(js);
        }
    }

    /**
     * Changes only native state: action becomes "close", notch padding goes off and pager swiping
     * is enabled. The page is not told, since a new load follows.
     */
    private void resetModal() {
        LogUtils.i(TAG, "[resetModalDialog]");
        this.modalAction = ACTION_CLOSE;
        this.applyNotchPadding(false);
        final NormalMessage message = new NormalMessage(ENABLE_VIEW_PAGER_SCROLL);
        MessageBus.getInstance().postNormalMessage(message);
    }

    /**
     * pause video
     */
    public final void pauseVideo() {
        // The guard runs videoPause only if the page defines it.
        final String js = javascript + "window.videoPause&&window.videoPause()";
        Optional.ofNullable(this.webView).ifPresent(webView -> webView.loadUrl(js));
    }

    /**
     * 此方法，是标准fragment带的方法之一
     */
    @Override
    public final void onPause() {
        // Stops pending zip retries while paused. A pending request-error timeout is kept.
        super.onPause();
        if (this.mHandler != null) {
            this.mHandler.removeMessages(MSG_REQUEST_INIT_INFO);
        }
    }

    /**
     * 此方法，是标准fragment带的方法之一
     */
    @Override
    public final void onDestroy() {
        // The WebView is removed from its container before it is destroyed. mHandler is set to
        // null so that later client callbacks, which check it, do not post. All bus registrations
        // and jump subscriptions are released.
        ProgressHelper.reset(this.progressBar);
        super.onDestroy();
        if (this.webView != null) {
            this.webContainer.removeView(this.webView);
            this.webView.removeAllViews();
            this.webView.stopLoading();
            this.webView.destroy();
            this.webView = null;
        }
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
            this.mHandler = null;
        }
        this.smartRecommendReporter = null;
        this.voiceAssistantReporter = null;
        MessageBus.getInstance().unRegister(this);
        if (this.commentJsIntf != null) {
            // 在fragment销毁后，其保存的javascriptObject也需要清掉
            MessageBus.getInstance().unRegister(this.commentJsIntf);
            this.commentJsIntf = null;
        }
        disposables.dispose();
        MessageBus.getInstance().unRegister("notify_fragment_network_change", this);
    }

    /**
     * 此方法，是标准fragment带的方法之一
     */
    @Override
    public final void onDetach() {
        super.onDetach();
        // Checked by the error paths, which call getString and change views, neither of which
        // should happen after detach.
        this.detached = true;
    }

    /**
     * 此方法，是标准fragment带的方法之一
     *
     * @param context context
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.detached = false;
        // Clears the detached flag so a reattached fragment shows error views again, and takes the
        // new context.
        this.mContext = context;
    }

    /**
     * 此方法，是标准fragment带的方法之一
     *
     * @param isInMultiWindowMode 是否
     */
    @Override
    public final void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        this.updateCommentLayout();
    }

    /**
     * 重写configurationChange方法
     *
     * @param newConfiguration 新的configuration
     */
    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        // After a configuration change, the error and button layouts are updated, the stored notch
        // padding is applied again and the comment layout is recalculated.
        UiUtils.updatePadActivityPadding(this.getActivity(), this.errorView);
        UiUtils.updateButtonLayout(this.loadSettingView);
        super.onConfigurationChanged(newConfiguration);
        this.applyNotchPadding(this.notchPadding);
        this.updateCommentLayout();
    }

    /**
     * 根据是否竖屏设置底部间距
     *
     * @param portrait 是否竖屏
     */
    private void setBottomPadding(boolean portrait) {
        // In portrait, the navigation bar height is set as bottom padding through a post, so it
        // runs later on the view's message queue. In landscape the padding is removed at once.
        if (portrait) {
            this.bottomView.post(() -> ViewUtils.setPaddingBottom(this.bottomView,
                            UiUtils.getNavigationBarHeight(this.bottomView.getContext())));
        } else {
            ViewUtils.setPaddingBottom(this.bottomView, 0);
        }
    }

    /**
     * Changes only the width of the existing layout parameters, and only when the screen has a
     * notch and a non-zero width was found.
     */
    private void updateNotchWidth(View notchView) {
        if (NotchUtils.hasNotchInScreen(this.mContext) && (this.notchWidth != 0)) {
            ViewGroup.LayoutParams params = notchView.getLayoutParams();
            params.width = this.notchWidth;
        }
    }

    /**
     * 重写onNetworkChanged
     */
    @Override
    public final void onNetworkChanged() {
        // Does nothing once onDestroy has set mHandler to null.
        Optional.ofNullable(this.mHandler).ifPresent(handler -> this.onNetworkChangedAction());
    }

    /**
     * Disabling the bridge queues an init-info retry, because isJsNotReady then returns true.
     */
    final void setJsBridgeEnabled(boolean enable) {
        this.jsBridgeEnabled = enable;
        if (!this.jsBridgeEnabled) {
            this.scheduleInitInfo();
        }
    }

    final Handler getHandler() {
        return this.mHandler;
    }

    /**
     * 网络恢复后下载待加载的资源包，并通知其他页面
     */
    final void onNetworkChangedAction() {
        // Starts any pending zip download, then broadcasts the change so hidden fragments, which
        // registered in setUserVisibleHint, refresh.
        this.loadPendingZip();
        final NormalMessage message = new NormalMessage("notify_fragment_network_change");
        MessageBus.getInstance().postNormalMessage(message);
    }

    /**
     * 不可见时收到网络变化通知，刷新页面
     */
    final void refreshOnNetworkChange() {
        // Run by hidden fragments. The page is reloaded only if it never initialised.
        this.refreshJsState();
        if (!this.jsInitialized) {
            this.refresh();
        }
    }

    final void showCommentContainer() {
        Optional.ofNullable(this.commentContainer).ifPresent(
                        view -> view.setVisibility(View.VISIBLE));
        Optional.ofNullable(this.indicatorView).ifPresent((View view) -> {
            view.setVisibility(View.VISIBLE);
        });
    }

    final boolean isUserVisible() {
        return this.visibleToUser;
    }

    /**
     * js是否初始化
     *
     * @return 结果
     */
    final boolean isJsInitialized() {
        return this.jsInitialized;
    }

    /**
     * jsBridge是否未就绪
     *
     * @return 结果
     */
    final boolean isJsNotReady() {
        // True when the bridge is disabled or the helper reports it is not active.
        return !this.jsBridgeEnabled || !this.jsPageBridge.isActive();
    }

    /**
     * js未初始化时显示无网络界面
     */
    public final void showNetworkError() {
        // Shows the no-internet view only when the page has not initialised. A live page keeps its
        // content.
        if (!this.jsInitialized) {
            this.showNoInternetError();
        }
    }

    /**
     * set video paused
     *
     * @param paused 是否标记为已暂停
     */
    public final void setVideoPaused(boolean paused) {
        // Pausing also pauses the page video. Clearing the flag does not resume it, but it lets
        // resumeNativePlayer do so next time.
        this.videoPaused = paused;
        if (this.videoPaused) {
            this.pauseVideo();
        }
    }

    private void reportCardTitleClick(String title) {
        final LinkedHashMap<String, String> reportMap = CollectionUtils.newLinkedHashMap();
        reportMap.put("srctype", AnalyticsUtils.getSrcType("card"));
        reportMap.put("id", this.tip.getFeatureId());
        reportMap.put("title", title);
        AnalyticsUtils.report(this.getContext(), 1031,
                        AnalyticsUtils.toJsonString(reportMap));
    }

    final void openImageUrl(String jumptoString, TipsDisplayActivity activity) {
        final JumpInfo.Builder builder = new JumpInfo.Builder();
        if (StringUtils.startsWith(jumptoString, "file://")) {
            String sourcePage = this.tip.getHtmlUrl();
            if (!TextUtils.isEmpty(sourcePage)) {
                try {
                    int index = this.tip.getHtmlUrl().indexOf("content");
                    String path = this.tip.getHtmlUrl().substring(0, index);
                    String richMedia = jumptoString.substring(jumptoString.indexOf("richmedia"));
                    builder.withUrl(CommonConfig.getBaseUrl() + path + richMedia);
                } catch (StringIndexOutOfBoundsException execption) {
                    LogUtils.e(TAG,
                                    "Occur StringIndexOutOfBoundsException "
                                                    + "in shouldOverrideUrlLoading");
                    return;
                }
            }
        } else {
            builder.withUrl(jumptoString);
        }
        builder.withCaller(this.tipId).withType("na").withFrom("0")
                        .launch(activity, BannerWebActivity.class);
    }

    /**
     * 可见且未手动暂停时，通知页面继续播放视频
     */
    private void resumeNativePlayer() {
        // 用户不处于tipsDetail界面，或者用户通过手动暂停了视频，那么不需要继续播放视频。
        if (!this.visibleToUser || this.videoPaused) {
            return;
        }
        Optional.ofNullable(this.webView).ifPresent(webView -> {
            final String playVideo = javascript + "window.nativePlay && nativePlay()";
            final Boolean jsReady = Optional.ofNullable(jsPageBridge).filter(JsHookHelper::isActive)
                            .isPresent();
            if (!jsReady) {
                webView.loadUrl(playVideo);
            }
        });
    }

    /**
     * 显示无网络的错误界面接口
     */
    private void showNoInternetError() {
        // Ignored after detach. It marks a load error, shows the message with the network-settings
        // button, then blanks and hides the WebView.
        if (this.detached) {
            return;
        }
        this.loadError = true;
        this.loadSettingView.setVisibility(View.VISIBLE);
        this.errorView.setVisibility(View.VISIBLE);
        this.loadInfoView.setText(this.getString(R.string.no_internet_connect));
        Optional.ofNullable(this.webView).ifPresent(webView -> {
            this.webView.loadUrl("about:blank");
            this.webView.setVisibility(View.GONE);
        });
    }

    /**
     * The stored notch padding is applied again only in full-window mode with the navigation bar
     * shown. Bottom padding follows the reported rotation.
     */
    public final void onWindowStateChanged(@NonNull final BaseWindowStateUpdateActivity.WindowState state) {
        if ((state.getLocation() == BaseWindowStateUpdateActivity.WindowLocation.FULL)
                        && state.getNavigationBarState().isNavigationBarShown()) {
            this.applyNotchPadding(this.notchPadding);
        }
        final boolean portrait = state.getRotation().isPortrait();
        setBottomPadding(portrait);
    }

    /**
     * Queues one retry after TIME_SLEEP only when the helper exists, the bridge is not ready,
     * mHandler is alive, the fragment is visible and the page has initialised. The hasMessages
     * check stops a second one being queued.
     */
    private void scheduleInitInfo() {
        Optional.ofNullable(this.jsPageBridge)
                        .filter(jsHook -> this.isJsNotReady())
                        .map(jsHook -> this.getHandler())
                        .filter(handler -> this.isUserVisible())
                        .filter(handler -> this.isJsInitialized())
                        .filter(handler -> !handler.hasMessages(MSG_REQUEST_INIT_INFO))
                        .ifPresent(handler -> {
                            handler.sendEmptyMessageDelayed(MSG_REQUEST_INIT_INFO, TIME_SLEEP);
                        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment. It
     * handles the zip retry and the load-timeout error view.
     */
    private Handler mHandler = new Handler() {
        /**
         * 处理异步消息
         *
         * @param msg 消息
         */
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REQUEST_INIT_INFO:
                    TipsDetailFragment.this.loadPendingZip();
                    break;
                case MSG_REQUEST_ERROR:
                    if (!TipsDetailFragment.this.detached) {
                        TipsDetailFragment.this.loadError = true;
                        TipsDetailFragment.this.loadSettingView.setVisibility(View.GONE);
                        TipsDetailFragment.this.errorView.setVisibility(View.VISIBLE);
                        TipsDetailFragment.this.loadInfoView
                                        .setText(TipsDetailFragment.this.getString(
                                                        R.string.content_request_error));
                        Optional.ofNullable(TipsDetailFragment.this.webView).ifPresent(
                                        webView -> {
                                            webView.loadUrl("about:blank");
                                            webView.setVisibility(View.GONE);
                                        });
                    }
                    break;
                default:
            }
        }
    };

    /**
     * WebViewClient for the card page. It runs the load timeout, shows or hides the error views,
     * routes navigations to bridge commands or external activities, and sends load-time and
     * workflow reports.
     */
    final class TipsWebViewClient extends SecureWebViewClient {

        /**
         * Set at onPageStarted. onPageFinished measures the load time from it.
         */
        long pageStartTime = 0;

        @Override
        protected final void recreateWebView() {
            TipsDetailFragment.this.initWebView();
        }

        @Override
        public final void onPageStarted(WebView webView, String url,
                        android.graphics.Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            LogUtils.i(TAG, "[onPageStarted]");
            if (TipsDetailFragment.this.mHandler != null) {
                // Starts the ten-second timeout. onPageCommitVisible or onPageFinished cancels it.
                TipsDetailFragment.this.mHandler.sendEmptyMessageDelayed(MSG_REQUEST_ERROR, TIME_ERROR);
            }
            pageStartTime = System.currentTimeMillis();
        }

        @Override
        public final void onPageCommitVisible(WebView view, String url) {
            // The first visible content cancels the timeout and tells the host activity. Unless a
            // load error was recorded, the WebView is shown and both error views are hidden.
            super.onPageCommitVisible(view, url);
            LogUtils.i(TAG, "[onPageCommitVisible] ");

            if (TipsDetailFragment.this.mHandler != null) {
                TipsDetailFragment.this.mHandler.removeMessages(MSG_REQUEST_ERROR);
            }
            if (!TipsDetailFragment.this.detached) {
                FragmentActivity fragmentActivity = TipsDetailFragment.this.getActivity();
                if (fragmentActivity instanceof TipsDisplayActivity) {
                    TipsDisplayActivity activity = (TipsDisplayActivity) fragmentActivity;
                    activity.onPageLoaded();
                }
            }
            if (TipsDetailFragment.this.loadError) {
                return;
            }
            Optional.ofNullable(TipsDetailFragment.this.webView)
                            .ifPresent(webView -> webView.setVisibility(View.VISIBLE));
            TipsDetailFragment.this.loadSettingView.setVisibility(View.GONE);
            TipsDetailFragment.this.errorView.setVisibility(View.GONE);
        }

        @Override
        public final void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Clears loadingPage so another load can start, and cancels the timeout. A load over
            // 1000 ms is reported as event 1013 with its duration: 1500 ms is reported, 800 ms is
            // not.
            TipsDetailFragment.this.loadingPage = false;
            if (TipsDetailFragment.this.mHandler != null) {
                TipsDetailFragment.this.mHandler.removeMessages(MSG_REQUEST_ERROR);
            }
            final long time = System.currentTimeMillis() - pageStartTime;
            final long reportLimitTime = 1000L;
            if (time > reportLimitTime) {
                final LinkedHashMap<String, String> reportMap = CollectionUtils.newLinkedHashMap();
                reportMap.put("id", TipsDetailFragment.this.tip.getFeatureId());
                reportMap.put("time", String.valueOf(time));
                String logConfig = AnalyticsUtils.toJsonString(reportMap);
                AnalyticsUtils.report(TipsDetailFragment.this.mContext,
                                1013, logConfig);
            }
            if (TipsDetailFragment.this.visibleToUser) {
                // Display types "1", "2" or "3" send a smart-recommendation workflow request, and
                // "21" sends a voice-assistant one with type "1". Both carry feature id, cid and
                // time since home start, and only while visible and needReport is still true.
                boolean isSmartRecommendationType =
                                StringUtils.isEqualIgnoreCase(TipsDetailFragment.this.displayType,
                                                "1")
                                                || StringUtils.isEqualIgnoreCase(TipsDetailFragment.this.displayType, "2")
                                                || StringUtils.isEqualIgnoreCase(TipsDetailFragment.this.displayType, "3");
                if (isSmartRecommendationType && TipsDetailFragment.this.needReport) {
                    final Bundle bundle = new Bundle();
                    bundle.putString("featureId", TipsDetailFragment.this.tip.getFeatureId());
                    bundle.putString("costSum", String.valueOf(
                                    System.currentTimeMillis() - TipsDetailFragment.this.homeStartTime));
                    bundle.putString("cid", TipsDetailFragment.this.tip.getCid());
                    MessageBus.getInstance().postNormalMessage(
                                    TipsDetailFragment.this.smartRecommendReporter
                                                    .createRequest(bundle));
                    TipsDetailFragment.this.needReport = false;
                } else if (StringUtils.isEqualIgnoreCase(TipsDetailFragment.this.displayType, "21")
                                && TipsDetailFragment.this.needReport) {
                    final Bundle bundle = new Bundle();
                    bundle.putString("featureId", TipsDetailFragment.this.tip.getFeatureId());
                    bundle.putString("type", "1");
                    bundle.putString("costSum", String.valueOf(
                                    System.currentTimeMillis() - TipsDetailFragment.this.homeStartTime));
                    bundle.putString("cid", TipsDetailFragment.this.tip.getCid());
                    MessageBus.getInstance().postNormalMessage(
                                    TipsDetailFragment.this.voiceAssistantReporter
                                                    .createRequest(bundle));
                    TipsDetailFragment.this.needReport = false;
                } else {
                    LogUtils.i(TAG, "not need reporter");
                }
            }
            // Playback may resume once the page has finished. The host is notified again here as
            // well as at commit time.
            resumeNativePlayer();
            if (!TipsDetailFragment.this.detached) {
                FragmentActivity fragmentActivity = TipsDetailFragment.this.getActivity();
                if (fragmentActivity instanceof TipsDisplayActivity) {
                    TipsDisplayActivity activity = (TipsDisplayActivity) fragmentActivity;
                    activity.onPageLoaded();
                }
            }
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView,
                        WebResourceRequest request) {
            // A null or empty URL is passed to the bridge as an empty command, and the bridge's
            // answer decides whether navigation is blocked.
            if ((request == null) || (request.getUrl() == null)) {
                return TipsDetailFragment.this.jsHandlerRegistry.handle(EMPTY_STRING);
            }
            String url = request.getUrl().toString();
            if (TextUtils.isEmpty(url)) {
                return TipsDetailFragment.this.jsHandlerRegistry.handle(EMPTY_STRING);
            }
            String decodedUrl = WebUtils.decodeUrl(url);
            // 针对manual，打开后面的链接
            String action = "";
            // getQueryParameter throws on opaque URIs such as "mailto:x", so jumpAction is read
            // only from hierarchical ones. For others the action stays empty.
            boolean isHierarchical = (Uri.parse(decodedUrl) != null) &&
                            Uri.parse(decodedUrl).isHierarchical();
            if (isHierarchical) {
                action = Uri.parse(decodedUrl).getQueryParameter("jumpAction");
            }
            // openmanual opens ServiceActivity when the configured service URL is not an http or
            // https URL, and ManualActivity with the manual URL otherwise.
            if (OPEN_MANUAL.equalsIgnoreCase(action)) {
                String serviceUrl = CommonConfig.getServiceUrl();
                if (!URLUtil.isNetworkUrl(serviceUrl)) {
                    TipsDetailFragment.this.getDisplayActivity().ifPresent(
                                    activity -> WebUtils
                                                    .startActivity(activity, new Intent(
                                                                    activity,
                                                                    ServiceActivity.class)));
                } else {
                    // 打开说明书。
                    String manualUrl = CommonConfig.getManualUrl();
                    new JumpInfo.Builder().withUrl(WebUtils.normalizeUrl(manualUrl))
                                    .withCaller(TipsDetailFragment.this.tipId).withType("na")
                                    .withFrom("0")
                                    .launch(TipsDetailFragment.this.getContext(),
                                                    ManualActivity.class);
                }
                return true;
            }
            // openimage passes the decoded URL to openImageUrl, which opens it in
            // BannerWebActivity.
            if ("openimage".equalsIgnoreCase(action)) {
                TipsDetailFragment.this.getDisplayActivity()
                                .ifPresent(
                                                activity -> TipsDetailFragment.this
                                                                .openImageUrl(decodedUrl,
                                                                                activity));
                return true;
            }
            // URLs accepted by WebViewHelper.isTrustedUrl are treated as bridge commands, and the
            // handler's result decides whether navigation is blocked.
            if (WebViewHelper.isTrustedUrl(url)) {
                return TipsDetailFragment.this.jsHandlerRegistry.handle(decodedUrl);
            }
            // Every other URL opens in an external VIEW activity, and its decoded last path
            // segment, or "na", is reported as the clicked title. Returning true keeps the WebView
            // on the card.
            final Uri uri = Uri.parse(url);
            TipsDetailFragment.this.getDisplayActivity().ifPresent(
                            activity -> WebUtils.startActivity(activity,
                                            new Intent("android.intent.action.VIEW", uri)));
            String title = Optional
                            .of(FileNameUtils.decodeFileName(uri.getLastPathSegment()))
                            .filter(value -> !StringUtils.isEmpty(value))
                            .orElse("na");
            TipsDetailFragment.this.reportCardTitleClick(title);
            return true;
        }

        @Override
        public final void onReceivedError(WebView webView, WebResourceRequest request,
                        WebResourceError error) {
            // Errors are logged with throttling. Only an error whose URL equals pageUrl, after
            // backslashes become '/', changes the error UI, so a failed image or script does not.
            if ((request == null) || (error == null)) {
                LogUtils.w(TAG, "onReceivedError:param is null");
                return;
            }
            String description = "";
            if (error.getDescription() != null) {
                description = error.getDescription().toString();
            }
            int errorCode = error.getErrorCode();
            this.logWebError(errorCode, description);
            boolean isCurrentHtml = false;
            Uri requestUri = request.getUrl();
            if (requestUri == null) {
                LogUtils.w(TAG, "isCurrentHtml:" + "param is null");
            } else {
                isCurrentHtml = TipsDetailFragment.this.pageUrl.replace("\\", regex)
                                .equals(requestUri.toString());
            }
            // 只处理当前页面本身的错误
            if (isCurrentHtml) {
                this.handleErrorCode(errorCode);
            }
        }

        /**
         * WebViewClient.ERROR_HOST_LOOKUP shows the no-internet view. Any other code, including an
         * HTTP status from onReceivedHttpError, shows the request-error view unless the fragment
         * is detached.
         */
        private void handleErrorCode(int errorCode) {
            if (errorCode == ERROR_HOST_LOOKUP) {
                TipsDetailFragment.this.showNoInternetError();
            } else {
                if (!TipsDetailFragment.this.detached) {
                    TipsDetailFragment.this.loadError = true;
                    TipsDetailFragment.this.loadSettingView.setVisibility(View.GONE);
                    TipsDetailFragment.this.errorView.setVisibility(View.VISIBLE);
                    TipsDetailFragment.this.loadInfoView
                                    .setText(TipsDetailFragment.this.getString(
                                                    R.string.content_request_error));
                    Optional.ofNullable(TipsDetailFragment.this.webView).ifPresent(webView -> {
                        TipsDetailFragment.this.webView.loadUrl("about:blank");
                        TipsDetailFragment.this.webView.setVisibility(View.GONE);
                    });
                }
            }
        }

        /**
         * A code is logged only if more than 1000 ms passed since the last time it was seen. The
         * time is updated on every call, so repeats every 500 ms are logged only once. An unseen
         * code reads as 0, so its first occurrence is always logged.
         */
        private void logWebError(int errorCode, CharSequence description) {
            long now = System.currentTimeMillis();
            // 避免错误日志刷屏
            final long minPrintInterval = 1 * 1000;
            if (Math.abs(now - TipsDetailFragment.lastErrorTimes.get(errorCode)) > minPrintInterval) {
                String title = (TipsDetailFragment.this.tip != null)
                                ? TipsDetailFragment.this.tip.getTitle() : "";
                LogUtils.i(TAG,
                                "[onReceivedError] " + "errorCode = " + errorCode
                                                + ", description = " + description + ", title = "
                                                + title);
            }
            TipsDetailFragment.lastErrorTimes.put(errorCode, now);
        }

        @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
        @Override
        public final void onReceivedHttpError(WebView webView, WebResourceRequest request,
                        WebResourceResponse errorResponse) {
            // HTTP status codes share the same throttle table as WebView error codes. Only a
            // status for the page URL itself reaches handleErrorCode.
            if ((request == null) || (errorResponse == null)) {
                return;
            }
            this.logWebError(errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
            boolean isCurrentHtml = false;
            Uri requestUrl = request.getUrl();
            if (requestUrl == null) {
                LogUtils.w(TAG, "isCurrentHtml:" + "param is null");
            } else {
                isCurrentHtml = TipsDetailFragment.this.pageUrl.replace("\\", regex)
                                .equals(requestUrl.toString());
            }
            if (isCurrentHtml) {
                this.handleErrorCode(errorResponse.getStatusCode());
            }
        }
    }

    /**
     * WebChromeClient that takes bridge commands from prompts and console messages, but only from
     * the currently loaded origin, and drives the progress bar.
     */
    final class TipsWebChromeClient extends WebChromeClient {

        private static final int PROGRESS_COMPLETE = 100;

        /**
         * The progress value from the previous callback. A new value is shown only if the previous
         * one was below 100.
         */
        private int lastProgress = 0;

        @Override
        public final boolean onJsPrompt(WebView view, String url, String message, String command,
                        JsPromptResult result) {
            // The prompt is always confirmed so the page's prompt call returns at once. Commands
            // from another scheme or authority are dropped, and returning true stops the default
            // dialog.
            if (result != null) {
                result.confirm();
            }
            if (!this.isFromLoadedPage(url, view)) {
                LogUtils.w(TAG, "onJsPrompt: source does not match the loaded page");
                return true;
            }
            return TipsDetailFragment.this.jsHandlerRegistry.handle(command);
        }

        private boolean isFromLoadedPage(String sourceUrl, WebView view) {
            if ((view == null) || TextUtils.isEmpty(sourceUrl)) {
                return false;
            }
            String loadedUrl = view.getUrl();
            if (TextUtils.isEmpty(loadedUrl)) {
                return false;
            }
            Uri source = Uri.parse(sourceUrl);
            Uri loaded = Uri.parse(loadedUrl);
            return (source.getScheme() != null)
                            && StringUtils.isEqualIgnoreCase(source.getScheme(), loaded.getScheme())
                            && Objects.equals(source.getAuthority(), loaded.getAuthority());
        }

        @Override
        public final void onProgressChanged(WebView view, int newProgress) {
            // The blank page used by the error views hides the bar. After a callback at 100 the
            // next value is not shown, but it becomes the new last value, so a sequence 100, 10,
            // 30 shows only 30.
            if (Optional.ofNullable(view).map(WebView::getUrl)
                            .filter("about:blank"::equals).isPresent()) {
                TipsDetailFragment.this.progressBar.setVisibility(View.GONE);
                return;
            }
            super.onProgressChanged(view, newProgress);
            if (this.lastProgress < PROGRESS_COMPLETE) {
                ProgressHelper.setProgress(TipsDetailFragment.this.progressBar, newProgress);
            }
            this.lastProgress = newProgress;
        }

        @Override
        public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Console messages that WebUtils.isConsoleLog does not treat as plain logs, and that
            // come from the loaded origin, are dispatched as bridge commands. Returning true keeps
            // every message out of the default console output.
            if ((consoleMessage != null) && !WebUtils
                            .isConsoleLog(TAG, consoleMessage)
                            && this.isFromLoadedPage(consoleMessage.sourceId(),
                                            TipsDetailFragment.this.webView)) {
                TipsDetailFragment.this.jsHandlerRegistry
                                .handle(consoleMessage.message());
            }
            return true;
        }
    }
}
