/*
 * Shows one legal document in a TipsWebView, chosen by a page key held in noticePath. A static
 * starter stores the key and launches the activity, and initView configures the web view and
 * re-reads the key from the intent. loadData then posts LoadContentRunnable, which calls fetchUrl
 * off the main thread to build the URL and openUrl on the main thread to show it. The pageReady
 * flag records whether the last main-frame load succeeded, so a validated network change or a
 * click on the error screen can reload. shouldOverrideUrl keeps whitelisted TMS pages in the web
 * view and sends other links out.
 */
package com.huawei.android.tips.common.component.legal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.R;
import com.huawei.android.tips.common.ui.BaseActivity;
import com.huawei.android.tips.common.ui.BaseWindowStateUpdateActivity;
import com.huawei.android.tips.common.ui.WindowStateHelper;
import com.huawei.android.tips.common.utils.ConfigUtils;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.common.utils.PrivacyUtils;
import com.huawei.android.tips.common.utils.RegionUtils;
import com.huawei.android.tips.common.widget.toolbar.MenuToolbar;
import com.huawei.android.tips.common.widget.webview.TipsWebView;
import com.huawei.android.tips.common.widget.webview.UrlWhitelist;
import com.huawei.secure.android.common.intent.SafeIntent;

import io.reactivex.rxjava3.core.SingleEmitter;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

public class LegalActivity extends BaseActivity<BaseViewModel> {
    public static final int DEFAULT_INDEX = 0;

    /**
     * Read once when the class loads. Every TMS URL check and every server request URL built below
     * starts with this prefix.
     */
    private static final String tmsServerUrl = ConfigUtils.getConfig("TMS_SERVER_URL");
    /**
     * Static, so every instance shares it. startWithPath writes it before launch, initView
     * overwrites it from the intent, and getAttachBaseContext and fetchUrl read it.
     */
    private static String noticePath;
    private static final String NOTICE_STATEMENT_ACTION = "com.huawei.android.tips.action.PRIVACY_STATEMENT";

    TipsWebView webView;
    private MenuToolbar toolbar;
    /**
     * True only when the activity was opened with the privacy statement action. While privacy is
     * not agreed, it sends TMS file links to an external viewer and makes fetchUrl use the local
     * statement.
     */
    private boolean privacyStatement;
    /**
     * Set to false after a main-frame error, or when a network URL is opened with no network. The
     * network listener reloads only while it is false, and the page-visible callback shows the web
     * view only while it is true.
     */
    private boolean pageReady = true;

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            if (pageReady) {
                Optional.ofNullable(webView).ifPresent(new PageVisibleConsumer(LegalActivity.this));
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError webResourceError) {
            // Null arguments are logged and the error is dropped without calling super.
            if (view == null || request == null || webResourceError == null) {
                Logger.warn("param error.");
                return;
            }
            super.onReceivedError(view, request, webResourceError);
            int deviceErrorCode = webResourceError.getErrorCode();
            // Errors for subresources are ignored. Only a failed main document replaces the page
            // with an error screen.
            if (request.isForMainFrame()) {
                onMainFrameError(LegalActivity.this, deviceErrorCode);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (view == null || request == null || errorResponse == null) {
                Logger.warn("param error.");
                return;
            }
            super.onReceivedHttpError(view, request, errorResponse);
            Logger.info("onReceivedHttpError:{}", errorResponse.getStatusCode());
            // The HTTP status code is passed as the error code, so for example a 404 never matches
            // the host-lookup case and shows the error page.
            if (request.isForMainFrame()) {
                onMainFrameError(LegalActivity.this, errorResponse.getStatusCode());
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return shouldOverrideUrl(LegalActivity.this, view, request);
        }
    };

    private NetUtils.OnNetworkChangeListener networkChangeListener = (isValidated, netWorkType, isHasChange) -> {
        Logger.info("isHasChange: {}, isValidated:{}, isJsComplete:{}", isHasChange, isValidated, pageReady);
        // Reloads only when the network has just changed to a validated connection and the last
        // page failed. This avoids reloading a page that is already showing.
        if (isHasChange && isValidated && !pageReady) {
            loadData();
        }
    };

    /**
     * start activity with intent
     *
     * @param activity activity context
     * @param path     URL path
     */
    private static void startWithPath(Activity activity, String path) {
        if (activity == null) {
            Logger.warn("activity could not be null!");
            return;
        }
        // Also stored statically, so the new activity's getAttachBaseContext can choose the locale
        // before initView reads the extra.
        noticePath = path;

        DeviceUtils3.startActivity(activity, new Intent(activity, LegalActivity.class)
                .putExtra("NoticePath", path));
    }

    /**
     * start view agreement activity
     *
     * @param activity host
     */
    public static void startAgreement(Activity activity) {
        startWithPath(activity, "NOTICE_AGREEMENT_PATH");
    }

    /**
     * start view licence activity
     *
     * @param activity host
     */
    public static void startLicence(Activity activity) {
        startWithPath(activity, "NOTICE_LICENCE_PATH");
    }

    /**
     * start view personal info activity
     *
     * @param activity host
     */
    public static void startPersonalInfo(Activity activity) {
        startWithPath(activity, "NOTICE_PERSONAL_INFO_PATH");
    }

    /**
     * start view statement activity
     *
     * @param activity host
     */
    public static void startStatement(Activity activity) {
        startWithPath(activity, "NOTICE_STATEMENT_PATH");
    }

    /**
     * start view third sdk activity
     *
     * @param activity host
     */
    public static void startThirdSdk(Activity activity) {
        startWithPath(activity, "NOTICE_THIRD_SDK_PATH");
    }

    /**
     * Returning false lets the WebView load the URL itself; returning true means the app handled
     * or blocked the navigation. A null view or request blocks the load.
     */
    static boolean shouldOverrideUrl(LegalActivity instance, WebView view, WebResourceRequest request) {
        if (view == null || request == null) {
            Logger.warn("view or request null.");
            return true;
        }
        // A URL counts as TMS content when it starts with the configured server prefix. With a
        // non-empty contenttag query parameter, it is also treated as a file link.
        boolean isLoadTmsUrl = request.getUrl() != null
            && StringUtils.startsWith(request.getUrl().toString(), tmsServerUrl);
        boolean shouldLoadFile = isLoadTmsUrl
            && !StringUtils.isEmpty(
            StringUtils.getQueryParameter(request.getUrl(), "contenttag"));
        boolean isPrivacyStatementView = shouldLoadFile && instance.privacyStatement;
        // On the privacy statement before privacy is agreed, TMS file links go to an external
        // ACTION_VIEW handler instead of the web view.
        if (isPrivacyStatementView && !PrivacyUtils.isPrivacyAgreed()) {
            Uri uri = request.getUrl();
            if (uri == null) {
                Logger.warn("uri null!");
            } else {
                DeviceUtils3.startActivity(instance, new Intent(Intent.ACTION_VIEW, uri));
            }
            return true;
        } else if (isLoadTmsUrl && UrlWhitelist.getInstance().isWhitelisted(request.getUrl().toString())) {
            Logger.debug("Load view from net in tips app");
            instance.webView.setProgressBarEnabled(true);
            return false;
        } else {
            // android-app:// 链接解析为 Intent 启动，其余链接交给外部处理
            Optional<Intent> appIntent = Optional.ofNullable(request)
                .map(WebResourceRequest::getUrl)
                .map(Uri::toString)
                .filter(AndroidAppUrlPredicate.INSTANCE)
                .flatMap(new UrlIntentResolver(instance));
            // A resolved app link launches without a progress bar. Anything else, such as an https
            // page outside the whitelist, goes to an ACTION_VIEW handler.
            if (appIntent.isPresent()) {
                instance.webView.setProgressBarEnabled(false);
                DeviceUtils3.launchAppIntent(instance, new Intent(appIntent.get()));
            } else {
                instance.webView.setProgressBarEnabled(true);
                Uri uri = request.getUrl();
                if (uri == null) {
                    Logger.warn("uri null!");
                } else {
                    DeviceUtils3.startActivity(instance, new Intent(Intent.ACTION_VIEW, uri));
                }
            }
            return true;
        }
    }

    /**
     * Clearing pageReady lets a later validated network change reload the page. The screen shown
     * then depends on the code.
     */
    static void onMainFrameError(LegalActivity activity, int deviceErrorCode) {
        activity.pageReady = false;
        Optional.ofNullable(activity.webView).ifPresent(new PageErrorConsumer(deviceErrorCode));
    }

    /**
     * open url
     *
     * @param url URL address
     */
    public void openUrl(String url) {
        // A network URL with no detectable network shows the alternate page at once and waits for
        // the network listener. Any other URL, including an empty one from fetchUrl, is passed
        // straight to the web view.
        if (URLUtil.isNetworkUrl(url) && NetUtils.getNetworkType(this) == NetUtils.NetWorkType.UNKNOWN) {
            pageReady = false;
            Optional.ofNullable(webView).ifPresent(TipsWebView::showOtherPage);
        } else {
            pageReady = true;
            Optional.ofNullable(webView).ifPresent(new LoadUrlConsumer(url));
        }
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Runs before this instance is shown, finishing any earlier LegalActivity so that only
        // this copy stays open.
        List<Activity> activities = AppContext.getActivities();
        activities.forEach(new FinishOtherActivitiesConsumer(this));
        super.attachBaseContext(context);
    }

    @Override
    protected Class<BaseViewModel> bindViewModel() {
        return BaseViewModel.class;
    }

    @Override
    protected Optional<Toolbar> bindToolbar() {
        // Hides the right icon, the badge and the badge back button, and clears the title. The
        // back arrow goes to onBackClick, which walks web history first.
        toolbar = findViewById(R.id.toolbar);
        toolbar.setRightIconVisible(false);
        toolbar.setBadgeContainerVisible(false);
        toolbar.setTitle("");
        toolbar.findViewById(R.id.badge_back_button_container).setVisibility(View.GONE);
        toolbar.setOnBackClickListener(this::onBackClick);
        return Optional.of(findViewById(R.id.toolbar));
    }

    @Override
    protected void observeLiveData(@NonNull BaseViewModel viewModel) {
        // nothing to do
    }

    @Override
    protected Context getAttachBaseContext(@NonNull Context context) {
        // The licence page keeps the base context's locale, and every other page is forced to
        // LocaleUtils' locale. noticePath still holds what startWithPath or an earlier run stored,
        // since initView has not run yet.
        if (StringUtils.isEqual(noticePath, "NOTICE_LICENCE_PATH")) {
            return super.getAttachBaseContext(context);
        } else {
            Locale locale = LocaleUtils.getLocale();
            Logger.info("set legal activity lang:{}", locale);
            return LocaleUtils.updateContextLocale(context, locale);
        }
    }

    @Override
    protected void initView() {
        webView = findViewById(R.id.legal_webview);
        webView.bindLifecycle(getLifecycle());
        // 加载链接前提前设置背景色。
        webView.setBackgroundColor(DeviceUtils3.resolveColor(this, 2130903628, 0));
        webView.setWebViewClient(webViewClient);
        SafeIntent intent = getIntent();
        // The privacy statement action takes precedence over the extra. Otherwise the NoticePath
        // extra is used, and a missing or empty one falls back to the licence page.
        if (StringUtils.isEqual(intent.getAction(), NOTICE_STATEMENT_ACTION)) {
            noticePath = "NOTICE_STATEMENT_PATH";
            privacyStatement = true;
        } else if (TextUtils.isEmpty(noticePath = intent.getStringExtra("NoticePath"))) {
            noticePath = "NOTICE_LICENCE_PATH";
        }
        if (StringUtils.isSame("NOTICE_LICENCE_PATH", noticePath)) {
            // Posted to the view's queue, so the title is set after initView returns.
            webView.post(LegalActivity.this::setToolbarTitle);
        }
        if (RegionUtils.isOobeMode(this)) {
            String userAgentString = webView.getSettings().getUserAgentString();
            // The marker is appended, so the default user agent text is kept.
            webView.getSettings().setUserAgentString(userAgentString + " tipsoobe/true");
        }
        // Marks the page ready again once the web view reports its JavaScript is complete.
        webView.requestJsComplete(() -> {
            pageReady = true;
        });
        // Text zoom follows the system font scale as a percentage: a scale of 2.0 gives 200. It
        // falls back to 100 when resources are unavailable.
        webView.getSettings().setTextZoom(Optional.ofNullable(getResources())
            .map(Resources::getConfiguration)
            .map(FontScaleFunction.INSTANCE)
            .orElse(100));
        // 将WebView设置为不跟随系统深色模式。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            webView.getSettings().setForceDark(WebSettings.FORCE_DARK_OFF);
        }
        // The progress bar stays off until shouldOverrideUrl turns it on for a navigated page.
        webView.setProgressBarEnabled(false);
        NetUtils.registerNetworkListener(this, networkChangeListener);
        // Tapping the error screen reruns loadData, which fetches and opens the URL again.
        webView.setErrorClickListener(new RetryClickListener(this));
    }

    @Override
    protected void loadData() {
        // The load is posted to the web view's queue. With no web view, nothing loads.
        Optional.ofNullable(webView)
            .ifPresent(new PostLoadConsumer(this));
    }

    @Override
    protected void onBaseWindowDialogShowListener(boolean isDialogShow) {
        super.onBaseWindowDialogShowListener(isDialogShow);
        // Scroll-to-start is disabled while a window dialog is shown and enabled again when it
        // closes.
        Optional.ofNullable(webView).ifPresent(new WebViewToggleConsumer(isDialogShow));
    }

    @Override
    protected void onDestroy() {
        privacyStatement = false;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks web history first and leaves the activity only from the first page.
        // webView must already be set by initView.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onLocaleChanged(Locale oldLocale, Locale newLocale) {
        super.onLocaleChanged(oldLocale, newLocale);
        // Recreating rebuilds the attach context and content in the new language.
        recreate();
    }

    @Override
    public boolean isNeedCheckAccountState() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem == null) {
            Logger.warn("onOptionsItemSelected,null param");
            return false;
        }
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Optional.ofNullable(getWindow())
            .map(Window::getDecorView)
            .ifPresent(new SystemUiVisibilityConsumer(this));
    }

    @Override
    protected void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState mode) {
        super.onWindowStateUpdate(mode);
        // The root view is reset before each new state. In OOBE mode the state is not applied, but
        // the page still gets fresh platform info when a bridge exists.
        WindowStateHelper.resetRootView(webView);
        if (!RegionUtils.isOobeMode(this)) {
            WindowStateHelper.applyWindowState(webView, mode, true);
        }
        Optional.ofNullable(webView)
            .flatMap(TipsWebView::getJsBridge)
            .ifPresent(new JsBridgeInitConsumer(this));
    }

    /**
     * Runs on the io scheduler through LoadContentRunnable and emits the URL for the current
     * noticePath. An unmatched path emits an empty string, which openUrl still passes to the web
     * view.
     */
    public void fetchUrl(SingleEmitter<String> emitter) {
        String requestUrl = "";
        if (StringUtils.isSame(noticePath, "NOTICE_LICENCE_PATH")) {
            requestUrl = ConfigUtils.getConfig("NOTICE_LICENCE_PATH");
        } else if (StringUtils.isSame(noticePath, "NOTICE_AGREEMENT_PATH")) {
            String agreementParam = ConfigUtils.getConfig("TMS_AGREEMENT_PARAM");
            // Server templates are filled with the region CN, the current language and the
            // configured branch id, in that order.
            requestUrl = StringUtils.format(tmsServerUrl + agreementParam,
                "CN", LocaleUtils.getLanguage(), ConfigUtils.getConfig("TMS_BRANCH_ID")
            );
        } else if (StringUtils.isSame(noticePath, "NOTICE_STATEMENT_PATH")) {
            // In OOBE mode, or on the privacy statement before privacy is agreed, the locally
            // configured statement path is filled with the lowercased language instead of a server
            // URL.
            boolean isLocalUrl = RegionUtils.isOobeMode(this)
                || (privacyStatement && !PrivacyUtils.isPrivacyAgreed());
            if (isLocalUrl) {
                String lang = LocaleUtils.getLanguage()
                    .toLowerCase(Locale.ENGLISH);
                requestUrl = StringUtils.format(ConfigUtils.getConfig("NOTICE_STATEMENT_PATH"), lang);
            } else {
                String statementParam = ConfigUtils.getConfig("TMS_STATEMENT_PARAM");
                requestUrl = StringUtils.format(tmsServerUrl + statementParam,
                    "CN", LocaleUtils.getLanguage(), ConfigUtils.getConfig("TMS_BRANCH_ID")
                );
            }
        } else if (StringUtils.isSame(noticePath, "NOTICE_THIRD_SDK_PATH")) {
            String thirdSdkParam = ConfigUtils.getConfig("TMS_THIRD_SDK_PARAM");
            requestUrl = StringUtils.format(tmsServerUrl + thirdSdkParam,
                "CN", LocaleUtils.getLanguage(), ConfigUtils.getConfig("TMS_BRANCH_ID")
            );
        } else if (StringUtils.isSame(noticePath, "NOTICE_PERSONAL_INFO_PATH")) {
            String personalInfoParam = ConfigUtils.getConfig("TMS_PERSONAL_INFO_PARAM");
            requestUrl = StringUtils.format(tmsServerUrl + personalInfoParam,
                "CN", LocaleUtils.getLanguage(), ConfigUtils.getConfig("TMS_BRANCH_ID")
            );
        }
        emitter.onSuccess(requestUrl);
    }

    public void onBackClick(View view) {
        // Same rule as the back key: go back in web history when possible, otherwise close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    public void setToolbarTitle() {
        // Only the licence page calls this, through the post in initView.
        String title = getString(R.string.legal_open_source_title);
        Optional.ofNullable(toolbar).ifPresent(new ToolbarTitleConsumer(title));
    }

    @Override
    protected int contentViewResId() {
        return R.layout.activity_legal;
    }
}
