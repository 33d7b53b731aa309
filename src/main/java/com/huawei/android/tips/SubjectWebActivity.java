/*
 * Hosts a WebView that shows one subject page, taking its URL from the launch JumpInfo, a local
 * SubjectRepository entry or an asynchronous ResourceLoader query by funNum, and loading it
 * through WebViewHelper. The page reaches native code in two ways: console messages and trusted
 * navigations go to handlers registered on jsBridge under keys such as 'clickPraise:', and a
 * JsHook carries comment, video-size and floating-window messages. SubjectWebViewClient and
 * chromeClient turn progress, errors and full-screen video into shared state (url, loadFailed,
 * progress, errorCount). That state chooses between the web view, one of three error panels and a
 * network banner. Receivers and MessageBus listeners registered in onCreate handle connectivity,
 * locale and package events, and onDestroy releases them.
 */
package com.huawei.android.tips;

import android.app.ActionBar;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseLongArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.huawei.android.tips.comment.CommentJsIntf;
import com.huawei.android.tips.commentpanel.CallerInfoSupplier;
import com.huawei.android.tips.commentpanel.CommentPresenter2;
import com.huawei.android.tips.common.config.CommonConfig;
import com.huawei.android.tips.base.messagebus.MessageBus;
import com.huawei.android.tips.data.bean.CardInfo;
import com.huawei.android.tips.data.bean.ProductInfo;
import com.huawei.android.tips.data.bean.ReportInfo;
import com.huawei.android.tips.category.repository.CategoryRepository;
import com.huawei.android.tips.loader.resource.ResourceLoader;
import com.huawei.android.tips.model.ModelUtils;
import com.huawei.android.tips.notch.NotchUtils;
import com.huawei.android.tips.receiver.LanguageReceiver;
import com.huawei.android.tips.reporter.EventBuilder;
import com.huawei.android.tips.reporter.WorkFlowBean;
import com.huawei.android.tips.router.JumpInfo;
import com.huawei.android.tips.security.SecureWebViewClient;
import com.huawei.android.tips.data.repository.SubjectRepository;
import com.huawei.android.tips.subject.bean.SubjectBean;
import com.huawei.android.tips.utils.AnalyticsUtils;
import com.huawei.android.tips.common.utils.DeviceUtils;
import com.huawei.android.tips.common.utils.DeviceUtils2;
import com.huawei.android.tips.common.utils.ScreenUtils;
import com.huawei.android.tips.common.utils.ThemeUtils;
import com.huawei.android.tips.base.utils.DimensionUtils;
import com.huawei.android.tips.utils.FileNameUtils;
import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.NetBroadcastReceiver;
import com.huawei.android.tips.utils.NetUtils;
import com.huawei.android.tips.utils.StringUtils;
import com.huawei.android.tips.utils.UiUtils;
import com.huawei.android.tips.utils.Utils;
import com.huawei.android.tips.utils.ViewUtils;
import com.huawei.android.tips.utils.WebUtils;
import com.huawei.android.tips.web.JsBridge;
import com.huawei.android.tips.web.ProgressHelper;
import com.huawei.android.tips.web.WebViewHelper;
import com.huawei.android.tips.web.jshook.JsHookBuilder;
import com.huawei.android.tips.web.jshook.JsHookHelper;
import com.huawei.android.tips.web.jshook.JsHookManager;
import com.huawei.android.tips.web.jshook.core.JsHook;
import com.huawei.android.tips.web.jshook.core.JsHookFactory;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCommentShow, from JsHookManager.JsHookListener, switches to the UI thread itself before
 * touching views; onNetChange comes from the NetBroadcastReceiver registered in
 * initNetBroadcastReceiver.
 */
public class SubjectWebActivity extends BaseWebActivity
        implements JsHookManager.JsHookListener, NetBroadcastReceiver.NetEvevt {

    private static final String TAG = "SubjectWebActivity";

    /**
     * reloadUrl and loadByFunNum pass this to showError when there is no network, so it shows the
     * no-network panel; every other code, including 403 and WebView error codes, falls through to
     * the connection-failed panel.
     */
    private static final int ERROR_IO = -2;

    private static final int HTTP_FORBIDDEN = 403;

    /**
     * Progress value treated as a finished load: updateProgress stops drawing the bar once
     * progress has reached it, and onNetChange reloads while progress is below it.
     */
    private static final int LOAD_PROGRESS = 100;

    /**
     * Window in which repeated onReceivedError calls with the same error code are not logged
     * again.
     */
    private static final int MILLI_SECOND = 1000;

    private static final int PAGE_TYPE_NO_MEDIA = 0;

    private static final int PAGE_TYPE_HAS_MEDIA = 1;

    /**
     * Time budget for the ResourceLoader query in loadByFunNum; a result that arrives later is
     * dropped and treated as no data.
     */
    private static final long DEADLINE_MILLIS = 3000;

    /**
     * URL of the page to show. It comes from the launch data and can be replaced by the repository
     * entry or a loadByFunNum result. When empty, retries and reconnects query by funNum instead.
     */
    private String url;

    /**
     * While true, handleBack and handleBackToSubject finish the activity instead of walking
     * WebView history; set by showError.
     */
    private boolean loadFailed = false;

    private int pageType = PAGE_TYPE_NO_MEDIA;

    private String title;

    /**
     * Resource errors since the last onPageStarted; a nonzero count makes onNetChange reload even
     * a page that reached full progress.
     */
    private int errorCount;

    private CommentPresenter2 commentPresenter;

    private CommentJsIntf commentJsIntf;

    private ViewGroup webViewContainer;

    private JsHookHelper hookHelper;

    private boolean isFloating;

    private JsHook jsHook;

    private NetBroadcastReceiver netReceiver;

    private LanguageReceiver languageReceiver;

    /**
     * Copy of url used as the share link and as the base for resolving relative 'jumptopage:'
     * targets.
     */
    private String baseUrl;

    private WebView webView;

    private View errorView;

    private View noNetView;

    private View loadSettingView;

    private View noDataView;

    private View connectFailView;

    private View netDisconnectedView;

    private long pageStartTime = 0;

    private ProgressBar progressBar;

    private ActionBar actionBar;

    /**
     * Last progress from the chrome client, or from loadByFunNum, which sets 50 while querying and
     * 100 when the query ends.
     */
    private int progress;

    /**
     * View passed in by onShowCustomView while video runs full screen; non-null means one is
     * already active, so further requests are declined.
     */
    private View customView;

    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Subject identifier used for repository lookups, analytics, comment queries and as the caller
     * of onward jumps; a uuid from AnalyticsUtils.requestFunNum can replace it.
     */
    private String funNum;

    private String subjectId;

    private String caller;

    private String type;

    private String from;

    private String extraInfo;

    /**
     * Map parsed from the last 'canIJump:' message, kept so package events can notify the page
     * again; null until the page sends one.
     */
    private Map<String, Object> paramMap = null;

    /**
     * webView是否进入全屏模式
     */
    private boolean fullscreen = false;

    private FrameLayout commentContainer;

    /**
     * Last time, in epoch milliseconds, each WebView error code was seen, keyed by code;
     * onReceivedError uses it to limit logging.
     */
    private final SparseLongArray errorTimes = new SparseLongArray(2);

    private ImageView shareButton;

    private boolean notchEnabled = false;

    private JsBridge jsBridge;

    /**
     * Visibility of the comment container, saved when a custom view hides it and restored when the
     * custom view closes.
     */
    private int savedVisibility = View.GONE;

    /**
     * Repository entry for funNum, cached by loadSubjectInfo or praiseSubject and reused by
     * cancelSubjectPraise.
     */
    SubjectBean subjectBean;

    /**
     * Handles the MessageBus events registered in initLanguageReceiver: a language change finishes
     * the activity, and package events go to the page through packageAdded and packageRemoved.
     */
    private final MessageBus.MessageListener eventListener = event -> {
        if (event == null) {
            return;
        }

        switch (event.getMessageName()) {
            case "languageChanged":
                LogUtils.d(TAG, "change language to " + UiUtils.getLanguage());
                finish();
                break;
            case "packageAdded":
                packageAdded(event.getBundle());
                break;
            case "packageRemoved":
                packageRemoved(event.getBundle());
                break;
            default:
                break;
        }
    };

    /**
     * Gives the comment presenter the caller, from and type from the launch data; the fields are
     * read on each call, so later assignments are picked up.
     */
    private CallerInfoSupplier reportInfoProvider = () -> {
        final ReportInfo reportInfo = new ReportInfo();
        reportInfo.setCaller(caller);
        reportInfo.setFrom(from);
        reportInfo.setType(type);
        return reportInfo;
    };

    /**
     * On a package install, calls the page's canIJump again with the keys of paramMap. Nothing
     * happens until the page has sent 'canIJump:'. webView.post runs the load on the view's UI
     * thread.
     */
    private void packageAdded(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        String pkgName = bundle.getString("packageName", null);
        if (TextUtils.isEmpty(pkgName) || webView == null) {
            return;
        }

        webView.post(() -> {
            if (paramMap != null) {
                String params = ModelUtils.getKeys(paramMap);
                LogUtils.d(TAG, "keys = " + String.valueOf(params));
                webView.loadUrl(WebUtils.buildJsUrl("canIJump", params));
            }
        });
    }

    /**
     * On a package removal, passes the removed package name to the page's updateSchemaUrl, again
     * only after 'canIJump:' has filled paramMap.
     */
    private void packageRemoved(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        String pkgName = bundle.getString("packageName", null);
        if (TextUtils.isEmpty(pkgName) || webView == null) {
            return;
        }

        webView.post(() -> {
            if (paramMap != null) {
                LogUtils.i(TAG, "updateSchemaUrl()");
                webView.loadUrl(WebUtils.buildJsUrl("updateSchemaUrl", pkgName));
            }
        });
    }

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public final void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            updateProgress(newProgress);
        }

        @Override
        public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (consoleMessage != null && !WebUtils.isConsoleLog(TAG, consoleMessage)) {
                jsBridge.handle(consoleMessage.message());
            }
            return true;
        }

        @Override
        public final void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            if (view == null || callback == null) {
                return;
            }

            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }

            if (webViewContainer == null || isInMultiWindowMode()) {
                callback.onCustomViewHidden();
                return;
            }

            customView = view;
            webViewContainer.addView(customView);
            customViewCallback = callback;
            onEnterFullScreen();
            webView.setVisibility(View.GONE);
            enterImmersiveMode();
            // Runs after entering immersive mode, because updateNetView hides the banner while
            // immersive.
            updateNetView();
            if (commentContainer != null) {
                savedVisibility = commentContainer.getVisibility();
                commentContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public final void onHideCustomView() {
            super.onHideCustomView();
            webView.setVisibility(View.VISIBLE);
            exitImmersiveMode();
            if (customView == null || webViewContainer == null) {
                return;
            }
            customView.setVisibility(View.GONE);
            webViewContainer.removeView(customView);

            Optional.ofNullable(customViewCallback).ifPresent(CustomViewCallback::onCustomViewHidden);

            // Clearing customView lets the next onShowCustomView be accepted.
            customView = null;
            onExitFullScreen();
            if (UiUtils.isTablet() || DeviceUtils2.isExpandState()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            updateNetView();
            if (commentContainer != null) {
                commentContainer.setVisibility(savedVisibility);
                WebUtils.layoutCommentContainer(SubjectWebActivity.this, errorView, webViewContainer, commentContainer,
                        currentWindowState);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(this).inflate(R.layout.activity_subject_web, null);
        setContentViewWithActionBar(root);
        isFloating = DeviceUtils2.isFloatingMode(this);
        setupWebView();

        netDisconnectedView = findViewById(R.id.h5_net_disconnected);
        UiUtils.updatePadActivityPadding(this, netDisconnectedView);

        View setNetButton = netDisconnectedView.findViewById(R.id.h5_set_net);
        setNetButton.setOnClickListener(new SubjectSetNetClickListener(this));
        actionBar = getActionBar();
        if (actionBar != null) {
            // The share button lives in the custom action bar view and starts hidden;
            // updateShareButton shows it once a page commits without a failure.
            shareButton = actionBarView.findViewById(R.id.iv_share);
            hideShareButton();
            shareButton.setOnClickListener(new SubjectShareClickListener(this));

            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            String homeTilte = getResources().getString(R.string.recommendations);
            actionBar.setTitle(homeTilte);
        }
        initActionBar();
        initJsBridge();
        initNetBroadcastReceiver();
        initLanguageReceiver();
        loadSubjectInfo();
        commentContainer = findViewById(R.id.fl_commentContainer);
        commentPresenter = new CommentPresenter2(this, commentContainer, funNum, "subject");
        commentPresenter.init();
        commentPresenter.setCallerInfoSupplier(reportInfoProvider);
    }

    /**
     * Rapid repeat clicks are ignored. With no network (state -1) a toast appears instead of the
     * panel. The panel shares baseUrl with the WebView's current title and funNum as 'id'.
     */
    final void openSharePanel() {
        if (!isFastClick()) {
            int network = UiUtils.getNetWorkState(this);
            if (network == -1) {
                UiUtils.showToast(SubjectWebActivity.this,
                    getString(R.string.no_network_connection_prompt));
                return;
            }
            createShareBuilder().setSubjectSource().setUrl(baseUrl).setTitle(webView.getTitle()).addParam("id",
                funNum).show();
            // Building the init info again also issues a new funNum request through jsHook.
            buildInitInfoJson();
        }
    }

    /**
     * Registers this activity on MessageBus for the language and package events that eventListener
     * handles, plus a LanguageReceiver for the system locale broadcast; onDestroy undoes both.
     */
    private void initLanguageReceiver() {
        MessageBus.getInstance().register(this, "languageChanged", "UIThread",
            eventListener);
        MessageBus.getInstance().register(this, "packageAdded", "UIThread",
            eventListener);
        MessageBus.getInstance().register(this, "packageRemoved", "UIThread", eventListener);
        if (languageReceiver == null) {
            languageReceiver = new LanguageReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(languageReceiver, intentFilter);
    }

    /**
     * Praises the subject only when the repository has an entry for funNum, and caches that entry
     * for cancelSubjectPraise.
     */
    final void praiseSubject() {
        SubjectRepository.findByFunNum(funNum)
                .ifPresent(bean -> {
                    subjectBean = bean;
                    SubjectRepository.praise(subjectBean);
                });
    }

    final void cancelSubjectPraise() {
        // Works on the subjectBean cached by loadSubjectInfo or praiseSubject.
        SubjectRepository.cancelPraise(subjectBean);
    }

    /**
     * Registers for connectivity broadcasts only once; the receiver reports back through
     * onNetChange via its mEvent field.
     */
    private void initNetBroadcastReceiver() {
        if (netReceiver == null) {
            LogUtils.i(TAG, "[registerNetReceiver]");
            netReceiver = new NetBroadcastReceiver();
            netReceiver.mEvent = this;
            IntentFilter netChangeFilter = new IntentFilter();
            netChangeFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(netReceiver, netChangeFilter);
        }
    }

    /**
     * Answers the page's 'initInfo:' request by calling its initInfo function with the encoded
     * device and UI state from buildInitInfoJson.
     */
    final void handleInitInfo() {
        LogUtils.i(TAG, "[handle]JS_INTERFACE_INITINFO");
        String json = buildInitInfoJson();
        webView.loadUrl(WebUtils.buildJsUrl("initInfo", json));
    }

    /**
     * Registers the handlers that page messages reach through onConsoleMessage and
     * shouldOverrideUrlLoading. Onward jumps pass funNum as caller and '3' as from. Card and
     * subject ids open native activities, and 'jumptopage:' opens a URL resolved against baseUrl.
     * The other handlers update the page or this activity's state.
     */
    private void initJsBridge() {
        jsBridge = new JsBridge();
        jsBridge.register("clickPraise:", new SubjectClickPraiseHandler(this));
        jsBridge.register("cancelPraise:", new SubjectCancelPraiseHandler(this));
        jsBridge.register("jumptocard:",
                uri -> new JumpInfo.Builder().withFunNum(uri).withCaller(funNum)
                        .withFrom("3").withType("na").launch(this, TipsDisplayActivity.class));
        jsBridge.register("jumptosubject:",
                uri -> new JumpInfo.Builder().withFunNum(uri).withCaller(funNum)
                        .withFrom("3").withType("na").launch(this, SubjectWebActivity.class));
        jsBridge.register("jumptoweb:", uri -> openInBrowser(uri));
        jsBridge.register("jumptopage:",
                uri -> new JumpInfo.Builder().withUrl(WebUtils.resolveUrl(baseUrl, uri, true)).withCaller(funNum)
                        .withType("na").withFrom("3").launch(this, BannerWebActivity.class));
        // Takes '#'-separated ids, keeps those that have no cards in CategoryRepository, and sends
        // them to setJumpLink with '&iscardlink' added. For 'a#b#' where only a has cards, the
        // empty item is skipped and the page gets 'b&iscardlink'.
        jsBridge.register("hidelink:", uri -> {
            if (uri == null || uri.isEmpty()) {
                return;
            }
            String[] array = uri.split("#");
            StringBuilder noCardIds = new StringBuilder(512);
            boolean hasCard = false;
            for (String item : array) {
                if (TextUtils.isEmpty(item)) {
                    continue;
                }

                List<CardInfo> cards = CategoryRepository.getCards(item);
                hasCard = cards != null && !cards.isEmpty();
                if (hasCard) {
                    continue;
                }
                noCardIds.append(item);
            }

            String content = noCardIds.toString() + "&iscardlink";
            webView.loadUrl(WebUtils.buildJsUrl("setJumpLink", content));

            LogUtils.d(TAG, "no card:" + noCardIds.toString());
        });
        // Any non-empty value makes the page's setJumpLink run with '&isSubjectLink'; the value
        // itself is not read.
        jsBridge.register("hidesubjectlink:", uri -> {
            if (uri == null || uri.isEmpty() || webView == null) {
                return;
            }
            webView.loadUrl(WebUtils.buildJsUrl("setJumpLink", "&isSubjectLink"));
        });
        // Records whether the page has media from a 'hasmedia' or 'nomedia' prefix, then refreshes
        // the network banner.
        jsBridge.register("setnet:", uri -> {
            if (uri == null || uri.isEmpty()) {
                return;
            }
            if (uri.startsWith("hasmedia")) {
                pageType = PAGE_TYPE_HAS_MEDIA;
            }

            if (uri.startsWith("nomedia")) {
                pageType = PAGE_TYPE_NO_MEDIA;
            }

            updateNetView();

            LogUtils.d(TAG, "mPageType:" + pageType);
        });
        // The 'in' and 'out' prefixes hide or show the action bar and set fullscreen. While it is
        // set, back navigation asks the page to leave full screen instead of going back.
        jsBridge.register("fullscreen:", uri -> {
            if (uri == null || uri.isEmpty()) {
                return;
            }

            if (uri.startsWith("in")) {
                actionBar.hide();
                fullscreen = true;
            }
            if (uri.startsWith("out")) {
                actionBar.show();
                fullscreen = false;
            }
        });
        jsBridge.register("videostate:", uri -> {
            LogUtils.d(TAG, "videostate:" + String.valueOf(uri));
        });
        jsBridge.register("initInfo:",
                uri -> handleInitInfo());
        jsBridge.register("jumptoug:", uri -> {
            WebUtils.jumpToUg(this, uri, funNum, "3");
        });
        // Decodes the app link, then reports event 1058 with the source type, funNum and app id,
        // but only when ModelUtils.launchApp reports success.
        jsBridge.register("jumptoapp:", uri -> {
            if (StringUtils.isBlank(uri)) {
                return;
            }
            uri = Uri.decode(uri);
            if (StringUtils.isBlank(uri)) {
                return;
            }

            //上报:从subject跳转应用
            String appId = ModelUtils.getAppId(uri);
            LinkedHashMap<String, String> mapData = CollectionUtils.newLinkedHashMap();
            mapData.put("srctype", AnalyticsUtils.getSrcType("subject"));
            mapData.put("id", funNum);
            mapData.put("appid", appId);
            if (ModelUtils.launchApp(TipsAppliacation.getContext(), appId, uri)) {
                AnalyticsUtils.onEvent(TipsAppliacation.getContext(), 1058, AnalyticsUtils.toReportParam(mapData));
            }
        });
        // Stores the parsed map in paramMap for later package events and replies with its keys via
        // canIJump; a failed parse is only logged and keeps the previous map.
        jsBridge.register("canIJump:", uri -> {
            Map<String, Object> temp = ModelUtils.parseMap(uri);
            if (temp == null) {
                LogUtils.e(TAG, "cannot get map form json");
            } else {
                paramMap = temp;
                String keys = ModelUtils.getKeys(temp);
                webView.loadUrl(WebUtils.buildJsUrl("canIJump", keys));
            }
        });
    }

    /**
     * Opens the URI with an ACTION_VIEW intent and reports event 1031. Its title is what
     * FileNameUtils.getBaseName returns for the last path segment, or 'na' when that is blank.
     */
    private void openInBrowser(String uri) {
        if (uri == null || uri.isEmpty()) {
            return;
        }

        Uri url = Uri.parse(uri);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(url);
        WebUtils.startActivity(this, intent);

        // 上报：在浏览器打开
        String title = Optional.of(FileNameUtils.getBaseName(url.getLastPathSegment()))
                .filter(text -> !StringUtils.isBlank(text))
                .orElse("na");
        LinkedHashMap<String, String> map = CollectionUtils.newLinkedHashMap();
        map.put("srctype", AnalyticsUtils.getSrcType("subject"));
        map.put("id", funNum);
        map.put("title", title);
        AnalyticsUtils.onEvent(this, 1031, AnalyticsUtils.toReportParam(map));
        LogUtils.d(TAG, "open in browser:" + uri);
    }

    /**
     * Gathers window, theme and device state for the page. Display size is converted from px to
     * dp, and showPraiseBtn is 1 only when Utils.isChinaROM() holds. One multi-window flag is sent
     * as both splitScreen and splitMode. WebUtils.encodeParam encodes the JSON text, and a
     * JSONException returns an empty string.
     */
    private String buildInitInfoJson() {
        String resultString;
        try {
            JSONObject obj = new JSONObject();
            obj.put("isFloatingMode", DeviceUtils2.isFloatingMode(this));
            obj.put("showPraiseBtn", Utils.isChinaROM() ? 1 : 0);
            obj.put("themeType", ThemeUtils.getThemeType().name());
            obj.put("darkMode", DeviceUtils.isDarkMode(this));
            Rect point = ScreenUtils.getWindowDisplayRect(this);
            obj.put("deviceHeight", DimensionUtils.px2dp(point.height()));
            obj.put("deviceWidth", DimensionUtils.px2dp(point.width()));
            boolean splitMode = ScreenUtils.isInMultiWindow(this);
            obj.put("splitScreen", splitMode);
            obj.put("splitMode", splitMode);
            obj.put("isPad", UiUtils.isTablet());
            obj.put("isExpandState", DeviceUtils2.isExpandState());
            obj.put("isFoldablePhone", DeviceUtils2.isFoldablePhone());
            obj.put("commentVersion", 2);
            obj.put("ringSafeWidth", ScreenUtils.getRingSizeDp());
            obj.put("isUseOpeningComment", WebUtils.isUseOpeningComment());
            obj.put("isNewMutualChain", true);
            obj.put("isSupportLinkUg", true);
            obj.put("isSupportFloatingModeChange", true);
            WebUtils.putPageInfo(obj, "Tips", "Subject");

            // Also asks jsHook for a funNum. A non-blank uuid passed to the callback replaces
            // funNum and the comment presenter's query key, so funNum can change after the page
            // has loaded.
            AnalyticsUtils.requestFunNum(jsHook, uuid -> {
                if (!StringUtils.isBlank(uuid)) {
                    funNum = uuid;

                    // 设置查询评论的标识
                    commentPresenter.setFunNum(funNum);
                }
            });

            resultString = WebUtils.encodeParam(obj.toString());
        } catch (JSONException e) {
            LogUtils.e(TAG, "JSONException");
            resultString = "";
        }
        return resultString;
    }

    /**
     * Works only when launch JumpInfo exists; without it nothing loads. A repository entry for the
     * funNum replaces the launch URL with CommonConfig's base URL plus its path, and supplies
     * subjectId and title. With no URL and a network, the URL is queried by funNum. Otherwise a
     * valid URL is loaded, and an empty or invalid one shows the no-network panel.
     */
    private void loadSubjectInfo() {
        String cardFunNum;
        JumpInfo info = getExtraData().orElse(null);
        if (info != null) {
            url = info.getUrl();
            baseUrl = url;

            cardFunNum = info.getFunNum();
            funNum = cardFunNum;
            title = info.getTitle();
            caller = info.getCaller();
            type = info.getType();
            from = info.getFrom();
            extraInfo = info.getExtraData();

            SubjectRepository.findByFunNum(cardFunNum)
                    .ifPresent(bean -> {
                        subjectBean = bean;
                        url = CommonConfig.getBaseUrl() + subjectBean.getUrl();
                        baseUrl = url;
                        subjectId = String.valueOf(subjectBean.getSubjectId());
                        title = subjectBean.getTitle();
                    });
            if (TextUtils.isEmpty(url) && NetUtils.isNetworkConnected(this)) {
                loadByFunNum(cardFunNum);
            } else {
                if (Optional.ofNullable(url)
                        .filter(URLUtil::isValidUrl)
                        .isPresent()) {
                    loadSubjectPage();
                } else {
                    showNoNetView();
                }
            }
        }
    }

    /**
     * Reports the page view as event 1053 with the launch fields and the device product, then
     * loads url if the WebView exists.
     */
    private void loadSubjectPage() {
        ProductInfo product = ProductInfo.ofDevice();

        LinkedHashMap<String, String> analysisMap = CollectionUtils.newLinkedHashMap();
        analysisMap.put("id", funNum);
        analysisMap.put("caller", caller);
        analysisMap.put("type", type);
        analysisMap.put("title", title);
        analysisMap.put("from", from);
        analysisMap.put("product", product.getProduct());
        AnalyticsUtils.onEvent(this,
                1053, AnalyticsUtils.toReportParam(analysisMap));

        Optional.ofNullable(webView)
                .ifPresent(webview -> WebViewHelper.loadUrl(webview, url));
    }

    /**
     * Normalizes url before reloading; with no network (state -1), showError shows the no-network
     * panel instead.
     */
    final void reloadUrl() {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        url = WebUtils.normalizeUrl(url);
        int network = UiUtils.getNetWorkState(UiUtils.getContext());
        if (network == -1) {
            showError(ERROR_IO);
        } else {
            WebViewHelper.loadUrl(webView, url);
        }
    }

    /**
     * SubjectWebViewClient.recreateWebView also calls this, so each call builds a new WebView in
     * the container and attaches both clients again.
     */
    private void setupWebView() {
        onShareButtonHide();
        createWebView();
        WebViewHelper.setup(webView, new SubjectWebViewClient(), chromeClient);
    }

    @Override
    protected final void onEnterFullScreen() {
        super.onEnterFullScreen();
        ViewUtils.setBottomPadding(webViewContainer, 0);
    }

    @Override
    protected final void onExitFullScreen() {
        super.onExitFullScreen();
        ViewUtils.setBottomPadding(webViewContainer,
            NotchUtils.isNavigationBarExist(this) ? UiUtils.getNavigationBarHeight(this) : 0);
    }

    @SuppressWarnings("deprecation")
    private void createWebView() {
        progressBar = findViewById(R.id.progressbar);
        webViewContainer = findViewById(R.id.fl_webViewContainer);
        webView = new WebView(this);
        int backgroundColor = UiUtils.getAttrColor(this, android.R.attr.colorBackground, 0);
        webView.setBackgroundColor(backgroundColor);
        webViewContainer.addView(webView);
        bindErrorViews();
        refreshViewsLayout();
        WebViewHelper.initSettings(webView.getSettings());
        initJsHook();
    }

    /**
     * Looks up the error container and its three panels: no network (with a settings button), no
     * data, and connection failed. showNoNetView, showError and the failure branch of loadByFunNum
     * each show one panel and hide the other two.
     */
    private void bindErrorViews() {
        errorView = findViewById(R.id.fl_error);

        noNetView = errorView.findViewById(R.id.no_net);
        loadSettingView = noNetView.findViewById(R.id.load_setting);
        UiUtils.updateButtonLayout(loadSettingView);
        loadSettingView.setOnClickListener(new SubjectLoadSettingClickListener(this));
        noDataView = errorView.findViewById(R.id.no_data);
        noDataView.setOnClickListener(new SubjectNoDataClickListener(this));
        connectFailView = errorView.findViewById(R.id.connect_fail);
        connectFailView.setOnClickListener(new SubjectConnectFailClickListener(this));
    }

    /**
     * Queries the page URL again by the current funNum.
     */
    final void retryLoad() {
        loadByFunNum(funNum);
    }

    /**
     * Clears loadFailed first so the next committed page can hide the error panel. Then it queries
     * by funNum when there is no URL, or reloads the URL otherwise.
     */
    final void reloadOrRetry() {
        loadFailed = false;
        if (StringUtils.isBlank(url)) {
            loadByFunNum(funNum);
        } else {
            WebViewHelper.loadUrl(webView, url);
        }
    }

    /**
     * Builds the JsHook on the WebView and the helpers that share it. Any message with code 90505
     * and a video wider than tall (1920 by 1080, not 1080 by 1920) posts SubjectVideoSizeRunnable
     * to the UI thread, and every message gets '{}'. If building throws, jsHook and the helpers
     * may stay null; the null checks in onNetChange, handleBack, onWindowStateChanged and
     * onDestroy allow for this.
     */
    private void initJsHook() {
        try {
            jsHook = JsHookFactory.newBuilder().setWebView(webView).build();
            jsHook.setJsCallHandler(uri -> {
                try {
                    JSONObject obj = new JSONObject(uri);
                    if (obj.optInt("code") == 90505) {
                        JSONObject videoObj = obj.optJSONObject("data");
                        if (videoObj != null) {
                            int height = videoObj.optInt("videoHeight");
                            int width = videoObj.optInt("videoWidth");
                            if (width > height) {
                                runOnUiThread(new SubjectVideoSizeRunnable(this));
                            }
                        }
                    }
                } catch (JSONException e) {
                    LogUtils.warn("JSONException Occur");
                }
                return "{}";
            });
            hookHelper = JsHookBuilder.with(this)
                    .setJsHook(jsHook)
                    .build();

            commentJsIntf = CommentJsIntf.newBuilder(this).setJsHookSdk(jsHook)
                    .setPageType(CommentJsIntf.ResourceType.SUBJECT)
                    .setDialogListener(this::applyNotchPadding).build();
            JsHookManager.with(this).setJsHook(jsHook).setListener(this).register();
        } catch (IllegalStateException | IllegalArgumentException e) {
            LogUtils.e(TAG, "initJsHook Exception");
        }
    }

    @Override
    protected final boolean isActionBarEnabled() {
        return true;
    }

    /**
     * The bar is drawn only while the previous value is below 100, but the new value is always
     * stored. After a finished load at 100, a new page's first report, say 10, is stored but not
     * drawn; the next report is drawn.
     */
    private void updateProgress(int newProgress) {
        if (progress < LOAD_PROGRESS) {
            ProgressHelper.setProgress(progressBar, newProgress);
        }
        progress = newProgress;
    }

    /**
     * The disconnected banner stays hidden in immersive mode and whenever UiUtils reports a
     * network (any state other than -1).
     */
    private void updateNetView() {
        if (isImmersiveMode() || UiUtils.getNetWorkState(this) != -1) {
            netDisconnectedView.setVisibility(View.GONE);
        } else {
            netDisconnectedView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the load as failed and shows the panel for the code; updateShareButton then hides
     * sharing because loadFailed is now true.
     */
    private void showError(int error) {
        loadFailed = true;
        switch (error) {
            case ERROR_IO:
                showNoNetView();
                break;
            default:
                hideView(noDataView);
                hideView(noNetView);
                showView(connectFailView);
                showView(errorView);
        }
        updateShareButton();
    }

    @Override
    public final void onNetChange(int netState) {
        LogUtils.i(TAG, "[onNetChange] netMobile=" + String.valueOf(netState));
        if (netState != -1) {
            Optional.ofNullable(hookHelper)
                    .ifPresent(JsHookHelper::onNetConnected);
            if (TextUtils.isEmpty(url)) {
                loadByFunNum(funNum);
                return;
            }

            if (progress < LOAD_PROGRESS || errorCount > 0) {
                WebViewHelper.loadUrl(webView, url);
                hideView(errorView);
                webView.setVisibility(View.VISIBLE);
                loadFailed = false;
            }
        }
        if (errorView.getVisibility() != View.VISIBLE) {
            updateNetView();
        }
    }

    /**
     * Back order: a non-blank extraInfo hands off to handleBackToSubject. Otherwise an open
     * comment dialog is closed, a failed load finishes, and a full-screen page is asked through
     * JavaScript to leave full screen. Only then is WebView history used before finishing.
     */
    private void handleBack() {
        if (!StringUtils.isBlank(extraInfo)) {
            handleBackToSubject();
        } else if (commentJsIntf != null && commentJsIntf.isDialogOpen()) {
            commentJsIntf.closeDialog();
        } else if (loadFailed) {
            finish();
        } else if (fullscreen) {
            webView.loadUrl("javascript:if(window.outOfFullScreen){ outOfFullScreen(); }else{ console.log('log:no outOfScreen function'); }");
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * Works like handleBack, but each exit also starts HomePageActivity with the
     * back-to-recommend-list action; a missing WebView counts as a failed load.
     */
    private void handleBackToSubject() {
        if (commentJsIntf != null && commentJsIntf.isDialogOpen()) {
            commentJsIntf.closeDialog();
        } else {
            if (loadFailed || webView == null) {
                finish();
                launchHomePage();
                return;
            }

            if (fullscreen) {
                webView.loadUrl("javascript:if(window.outOfFullScreen){ outOfFullScreen(); }else{ console.log('log:no outOfScreen function'); }");
            } else if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
                launchHomePage();
            }
        }
    }

    /**
     * ActivityNotFoundException is caught and logged rather than thrown.
     */
    private void launchHomePage() {
        Intent intent = new Intent(this, HomePageActivity.class);
        intent.setAction("com.huawei.android.tips.ACTION_BACK_TO_RECOMMEND_LIST");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, "Occur ActivityNotFoundException in launchHome");
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * The up button takes the home-page path only when from is '12' and caller is not 'na',
     * compared case-insensitively; other launches use handleBack.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == null) {
            return false;
        }

        if (item.getItemId() == android.R.id.home) {
            if ("12".equalsIgnoreCase(from) && !"na".equalsIgnoreCase(caller)) {
                handleBackToSubject();
            } else {
                handleBack();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        ProgressHelper.reset(progressBar);
        if (webView != null) {
            webViewContainer.removeView(webView);
            webView.removeAllViews();
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        unregisterReceiver(netReceiver);
        netReceiver = null;
        MessageBus.getInstance().unRegister(this);

        if (languageReceiver != null) {
            unregisterReceiver(languageReceiver);
        }
        if (commentJsIntf != null) {
            MessageBus.getInstance().unRegister(commentJsIntf);
            commentJsIntf = null;
        }
        super.onDestroy();
    }

    /**
     * Stores the notch state so onConfigurationChanged and onWindowStateChanged can apply it
     * again; the top padding (status-bar height or 0) is set only in dark mode.
     */
    private void applyNotchPadding(boolean enabled) {
        notchEnabled = enabled;
        runOnUiThread(() -> {
            int paddingTop = notchEnabled ? WebUtils.getStatusBarHeight(this) : 0;
            if (DeviceUtils.isDarkMode(this)) {
                setContentPaddingTop(paddingTop);
            }
        });
    }

    @Override
    public final void onWindowStateChanged(@NonNull BaseWindowStateUpdateActivity.WindowState state) {
        super.onWindowStateChanged(state);

        boolean floating = state.getLocation().isFloat();
        if (isFloating != floating) {
            isFloating = floating;
            Optional.ofNullable(jsHook).ifPresent(baseJsHook -> baseJsHook.sendToJs(buildFloatingJson()));
        }

        if (!isImmersiveMode()) {
            BaseWindowStateUpdateActivity.WindowLocation location = state.getLocation();
            if (location == BaseWindowStateUpdateActivity.WindowLocation.FULL
                    && state.getNavigationBarState().isNavigationBarShown()) {
                applyNotchPadding(notchEnabled);
            }
            WebUtils.layoutCommentContainer(this, errorView, webViewContainer, commentContainer, currentWindowState);
        }
    }

    @NonNull
    private String buildFloatingJson() {
        String jsonString;
        try {
            jsonString = new JSONObject()
                    .put("code", 10500)
                    .put("data", isFloating)
                    .toString();
        } catch (JSONException e) {
            LogUtils.info(TAG, "json put exception");
            jsonString = "{}";
        }
        return jsonString;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        refreshViewsLayout();
        UiUtils.updateButtonLayout(loadSettingView);
        super.onConfigurationChanged(newConfig);

        applyNotchPadding(notchEnabled);
    }

    private void refreshViewsLayout() {
        UiUtils.updatePadActivityPadding(this, netDisconnectedView);
        UiUtils.updatePadActivityPadding(this, noNetView);
        UiUtils.updatePadActivityPadding(this, noDataView);
        UiUtils.updatePadActivityPadding(this, connectFailView);
    }

    /**
     * Share shows only when isShareEnabled() holds and the last load has not failed.
     */
    private void updateShareButton() {
        if (!isShareEnabled()) {
            hideShareButton();
            return;
        }

        if (loadFailed) {
            hideShareButton();
            return;
        }

        showShareButton();
    }

    private void showShareButton() {
        Optional.ofNullable(shareButton)
                .ifPresent(button -> button.setVisibility(View.VISIBLE));
    }

    private void hideShareButton() {
        Optional.ofNullable(shareButton)
                .ifPresent(button -> button.setVisibility(View.GONE));
    }

    @Override
    public final void onCommentShow() {
        runOnUiThread(() -> Optional.ofNullable(commentContainer)
                .ifPresent(container -> {
                    container.setVisibility(View.VISIBLE);
                    WebUtils.layoutCommentContainer(SubjectWebActivity.this, errorView, webViewContainer,
                            commentContainer, currentWindowState);
                }));
    }

    /**
     * Tells whether a failing request is the main page: it matches url as is, or with backslashes
     * turned into slashes, so a url ending in 'a\b' also matches a request for 'a/b'. Failures of
     * other resources are only counted and logged.
     */
    private boolean isCurrentUrl(Uri currentUrl) {
        if (currentUrl == null) {
            return false;
        }
        if (Objects.equals(currentUrl.toString(), url)) {
            return true;
        }

        String polished = url.replace("\\", "/");
        return Objects.equals(currentUrl.toString(), polished);
    }

    private void showNoNetView() {
        hideView(noDataView);
        hideView(connectFailView);
        showView(noNetView);
        showView(errorView);
    }

    /**
     * Visibility helpers that skip a null view, so panels that were never looked up are ignored.
     */
    private static void hideView(View view) {
        Optional.ofNullable(view)
                .ifPresent(nonNullView -> nonNullView.setVisibility(View.GONE));
    }

    private static void showView(View view) {
        Optional.ofNullable(view)
                .ifPresent(nonNullView -> nonNullView.setVisibility(View.VISIBLE));
    }

    /**
     * With no network, shows the no-network panel. Otherwise it sets the bar to 50 and queries
     * ResourceLoader; the callback accepts a result only within DEADLINE_MILLIS and with a
     * non-null URL, copying title and url. The completion step stops if the activity is gone, sets
     * the bar to 100, then loads the page or shows the no-data panel with sharing hidden.
     */
    private void loadByFunNum(String funNum) {
        int network = UiUtils.getNetWorkState(UiUtils.getContext());
        if (network == -1) {
            showError(ERROR_IO);
            return;
        }

        ProgressHelper.reset(progressBar);
        updateProgress(50);

        long deadline = SystemClock.uptimeMillis() + DEADLINE_MILLIS;
        // Lets the completion step check whether the activity is still alive before touching
        // views.
        WeakReference< SubjectWebActivity> weakRef = new WeakReference<>(this);
        ResourceLoader.queryByFunNum(funNum, resData -> {
            boolean result = false;

            // 查不到数据，直接返回false
            long now = SystemClock.uptimeMillis();
            // Example: a query at uptime 10000 has deadline 13000; data arriving at 13500 is
            // logged as 500 ms late and returns false.
            if (now > deadline) {
                LogUtils.info("getResByFunNum out of deadline: {}", now - deadline);
            } else if (resData != null && resData.getUrl() != null) {
                title = resData.getTitle();
                url = resData.getUrl();
                baseUrl = url;
                result = true;
            } else {
                LogUtils.warn("getResByFunNum failed");
            }
            return result;
        }).whenComplete((result, error) -> {
            SubjectWebActivity activity = weakRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            updateProgress(LOAD_PROGRESS);
            if (Boolean.TRUE.equals(result)) {
                loadSubjectPage();
            } else {
                hideView(noNetView);
                hideView(connectFailView);
                showView(noDataView);
                showView(errorView);
                hideShareButton();
            }
        });
    }

    /**
     * WebView client that maps page lifecycle and errors onto this activity's state;
     * recreateWebView rebuilds the WebView and resolves the subject again from the launch data.
     */
    private final class SubjectWebViewClient extends SecureWebViewClient {

        private SubjectWebViewClient() {
        }

        @Override
        protected final void recreateWebView() {
            setupWebView();
            loadSubjectInfo();
        }

        /**
         * Reports the load time from pageStartTime through the workflow started in onPageStarted,
         * then stops it; subjectId stays null unless loadSubjectInfo found a repository entry.
         */
        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            long costTime = System.currentTimeMillis() - pageStartTime;
            Bundle bundleEvent = new Bundle();
            bundleEvent.putString("startTime", String.valueOf(pageStartTime));
            bundleEvent.putString("costSum", String.valueOf(costTime));
            bundleEvent.putString("subjectId", subjectId);

            WorkFlowBean bean = EventBuilder.getWorkFlow("subject_page_type");
            if (bean != null) {
                MessageBus.getInstance().postNormalMessage(bean.createRequest(bundleEvent));
                bean.stop();
            }
        }

        @Override
        public final void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            // loadFailed is set by showError and cleared in onNetChange and reloadOrRetry. Once a
            // load fails, later page commits neither re-show the share button nor hide the error
            // view until connectivity changes or the user retries.
            if (!loadFailed) {
                updateShareButton();
                webView.setVisibility(View.VISIBLE);
                hideView(errorView);
            }
        }

        @Override
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            errorCount++;

            int errorCode = error.getErrorCode();
            CharSequence description = error.getDescription();
            long now = System.currentTimeMillis();

            // errorTimes returns 0 for a code it has not seen, so the first occurrence of a code
            // is always logged.
            if (Math.abs(now - errorTimes.get(errorCode)) > MILLI_SECOND) {
                String title = (webView != null) ? webView.getTitle() : "";
                LogUtils.i(TAG, "[onReceivedError] errorCode = " + errorCode + ", description = "
                        + description + ", title :" + title);
            }
            errorTimes.put(errorCode, now);
            if (isCurrentUrl(request.getUrl())) {
                showError(error.getErrorCode());
            }
        }

        @Override
        public final void onReceivedHttpError(WebView view, WebResourceRequest request,
                                              WebResourceResponse errResponse) {
            super.onReceivedHttpError(view, request, errResponse);
            if (request == null || errResponse == null) {
                return;
            }

            if (errResponse.getStatusCode() == HTTP_FORBIDDEN && isCurrentUrl(request.getUrl())) {
                showError(errResponse.getStatusCode());
            }
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            errorCount = 0; //每次开始加载页面时，重新计数
            EventBuilder.getWorkFlow("subject_page_type").start();
            pageStartTime = System.currentTimeMillis();
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (request == null) {
                return true;
            }

            String url = request.getUrl().toString();
            if (WebViewHelper.isTrustedUrl(url)) {
                boolean result = false;
                if (!StringUtils.isBlank(url)) {
                    Uri uri = Uri.parse(WebUtils.decodeUrl(url));
                    // Opaque URIs such as mailto: have no query, so jumpAction is left empty for
                    // them.
                    String jumpAction = uri != null && uri.isHierarchical() ? uri
                            .getQueryParameter("jumpAction") : "";

                    if ("openmanual".equalsIgnoreCase(jumpAction)) {
                        String manualUrl = CommonConfig.getManualUrl();
                        new JumpInfo.Builder()
                            .withUrl(WebUtils.normalizeUrl(manualUrl))
                            .withCaller(funNum)
                            .withType("na")
                            .withFrom("3")
                            .launch(SubjectWebActivity.this, ManualActivity.class);
                        result = true;
                    }
                }

                if (!result) {
                    // 未被处理的站内链接交给WebView自行加载
                    if (!jsBridge.handle(url)) {
                        return false;
                    }
                }
                return true;
            }
            openInBrowser(url);
            return true;
        }
    }

}
