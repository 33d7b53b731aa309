/*
 * Shows a manual page in a WebView with an action bar title, a favourite toggle and a pair of
 * feedback buttons. onCreate and onNewIntent take the URL from the intent's ManualItem, or, in the
 * float path, from the realUrl extra. initView then picks one of two WebView layouts and the page
 * is loaded. The IManualWebviewCallback methods switch JavaScript per page domain and track the
 * page title, a search counter and the first-load error state, which goBack uses to choose between
 * WebView history and finishing. After each page finishes, a delayed handler message decides
 * whether the feedback row shows, and favourites live in a private SharedPreferences file keyed by
 * page title.
 */
package com.huawei.android.tips;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.os.BuildEx;
import com.huawei.android.tips.notch.NotchUtils;
import com.huawei.android.tips.serive.AppContext;
import com.huawei.android.tips.serive.CommonModule;
import com.huawei.android.tips.serive.DeviceUtils;
import com.huawei.android.tips.serive.GuideMgr;
import com.huawei.android.tips.serive.ManualItem;
import com.huawei.android.tips.serive.ManualModule;
import com.huawei.android.tips.serive.ManualSP;
import com.huawei.android.tips.serive.common.IManualWebviewCallback;
import com.huawei.android.tips.utils.FunNumType;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.RemoteReporter;
import com.huawei.android.tips.utils.UiUtils;
import com.huawei.android.tips.utils.Utils;
import com.huawei.android.tips.view.MyWebChromeClient;
import com.huawei.android.tips.view.MyWebViewClient;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ManualActivity extends BaseActivity implements View.OnClickListener , IManualWebviewCallback {

    private final static String TAG = "ManualActivity";

    /**
     * Mirrors whether the current title is stored as a favourite; updateLike sets it from
     * preferences and the favourite click toggles it.
     */
    private boolean mIsLike = false;

    private ActionBar actionBar = null;

    private WebView webView = null;

    private RelativeLayout webviewLayout = null;

    private String url = "";

    private String skinColor = "ff23a7d9";

    /**
     * Set only when a load error arrives while isFirst is still true; goBack then finishes instead
     * of navigating.
     */
    protected boolean isError = false;

    /**
     * True from the initial loadUrl in onCreate until the first onPageFinished.
     */
    private boolean isFirst = false;

    /**
     * When true, goBack asks the page to navigate through its goParent script instead of using
     * WebView history.
     */
    private boolean isOwnPage = false;

    protected boolean fromSearch = true;

    /**
     * Counts pages in the search flow: onPageStarted adds one, onReceivedError takes one back, and
     * goBack removes two per step and finishes at 1 or less. Example: one result loaded gives 1,
     * following a link gives 2; back drops it to 0 and the WebView goes back, that load's
     * onPageStarted brings it to 1, and the next back finishes.
     */
    private int counter = 0;

    private ManualItem manualItem = null;

    /**
     * Read from the fromFloatBig extra; selects the branch that takes the URL and title straight
     * from the intent extras.
     */
    protected boolean fromfloat = false;

    private String title = "";

    private ProgressBar mProgressBar;

    /**
     * Hides the feedback row in setReplyViewVisible while true; shouldOverrideUrlLoading resets it
     * for each new link.
     */
    private boolean hasUrlLinks = false;

    /**
     * Last JavaScript state applied by enableJavaScript; starting at false means the first
     * enableJavaScript(true) in initView really applies the setting.
     */
    private boolean mEnableJS = false;

    private ImageView mImgManualLike;
    private View mImgManualLikeLayout;
    /**
     * Key and value of the favourite entry; starts as the ManualItem title and is replaced by each
     * finished page's non-empty title.
     */
    private String mManualTitle;

    /**
     * Runs setReplyViewVisible for the message that onPageFinished posts with a 100 ms delay;
     * onDestroy drops pending messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setReplyViewVisible();
        }
    };

    private View replyView;
    /**
     * Kept so removeGlobalListener can detach it before a new listener is added and on destroy.
     */
    private ViewTreeObserver.OnGlobalLayoutListener buttonListener;
    /**
     * True once the feedback for the current page is given; saved across recreation and reset by
     * each followed link.
     */
    private boolean hasReply;

    /**
     * In the normal path, a ManualItem without a URL, or restored state saved under a different
     * query language, ends the activity. Otherwise the URL is the item's fullUrl, or its plain URL
     * when opened from search. In the float path, a missing bundle or empty realUrl finishes. A
     * search start there sets the counter to searchCounter minus one, because the first
     * onPageStarted adds it back.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ManualSP.setManualRunning(true);
        LogUtils.i(TAG, "Has notch inScreen  , set match notch screen");
        View view = LayoutInflater.from(this).inflate(R.layout.manual_layout, null);
        addContentView(view);
        NotchUtils.setNotchViewListener(mContentLayout, this);

        initActionBar();
        // 使用了自定义的ActionBar
        this.setActivityNeedPadPadding(false);

        Intent intent = getIntent();
        fromSearch = intent.getBooleanExtra("fromSearch",false);
        fromfloat = intent.getBooleanExtra("fromFloatBig",false);
        if (!fromfloat) {
            if (!getManualData()) {
                finish();
                return;
            }
            if (savedInstanceState != null) {
                if (! GuideMgr.INST.getQueryLang().equalsIgnoreCase(savedInstanceState.getString("locale"))) {
                    finish();
                    return;
                }
                hasReply = savedInstanceState.getBoolean("hasReply", false);
            }

            if (actionBar != null) {
                actionBar.setTitle(this.manualItem.getTitle());
            }
            mManualTitle = this.manualItem.getTitle();
            url = manualItem.fullUrl();
            if (fromSearch) {
                counter = 0;
                // Search results load the item's URL as stored rather than fullUrl.
                url = urlFromManualItem(manualItem);
            }
        } else {
            // The float path continues without a ManualItem, since its URL comes from the realUrl
            // extra.
            if (!getManualData()) {
                LogUtils.e(TAG, "ManualItem is gotten failure.");
            }

            Bundle bundle = getIntent().getExtras();
            // error check
            if (bundle == null) {
                finish();
                return;
            }
            url = bundle.getString("realUrl");
            hasReply = getIntent().getBooleanExtra("hasReply", false);

            if (TextUtils.isEmpty(url)) {
                finish();
                return;
            }

            String title = bundle.getString("title");
            if ((actionBar != null) && !TextUtils.isEmpty(title)) {
                actionBar.setTitle(title);
            }

            if (fromSearch) {
                counter = getIntent().getIntExtra("searchCounter", 0);
                // Example: searchCounter 3 becomes 2 here and returns to 3 when the first page
                // starts.
                counter--;
            }
        }

        initView();
        // Set before loading so an error on this first load marks isError and back then finishes.
        isFirst = true;
        // A URL failing Utils.isUrlValid is not loaded and the WebView stays empty.
        if (Utils.isUrlValid(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        LogUtils.d(TAG, "onBackPressed");
        // Back goes through goBack so WebView history and the search counter are handled before
        // finishing.
        goBack();
    }

    @Override
    public void onResume() {
        super.onResume();
        ManualModule.INST.getOutData().onResume(this);
        // The favourite icon is reread from preferences on every resume.
        updateLike();
    }

    @Override
    public void onPause() {
        super.onPause();
        ManualModule.INST.getOutData().onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (webView != null) {
            // The WebView is paused and resumed with the activity's visible lifetime, onStart and
            // onStop, not with onResume and onPause.
            webView.onResume();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (webView != null) {
            webView.onPause();
        }
    }

    /**
     * Keeps the left, top and right padding and sets the bottom from one of two dimensions: the
     * first when the build extension is supported and its SDK int is at least 11.
     */
    private void setPortLayoutPaddingBottom(){
        View v=findViewById(R.id.port_layout);
        if (v!=null){
            int left=v.getPaddingLeft();
            int right=v.getPaddingRight();
            int top=v.getPaddingTop();
            boolean isEmui5=DeviceUtils.isSupportBuildEx() && BuildEx.VERSION.EMUI_SDK_INT >= 11;
            int bottom=getResources().getDimensionPixelSize(isEmui5?R.dimen.set_padding_buttom_emui5:R.dimen.set_padding_buttom_emui2);
            v.setPadding(left,top,right,bottom);
        }
    }

    /**
     * Stores the manual extra only when it is a ManualItem, otherwise keeping the earlier
     * manualItem. Returns false when the item is null or its URL is null or empty.
     */
    private boolean getManualData() {
        Intent intent = getIntent();
        Serializable serInfo = intent.getSerializableExtra("manual");
        if (null != serInfo && serInfo instanceof ManualItem) {
            manualItem = (ManualItem) serInfo;
        }

        if (urlFromManualItem(manualItem).isEmpty()) {
            Map<String, String> parmas = new HashMap<>();
            parmas.put("input_param", getIntent().toString());
            return false;
        }
        return true;
    }

    /**
     * Whether a fun number names a manual page (a ug or ugsection number) and the device has a
     * manual to show it from.
     */
    public static boolean isSupportedFunNum(String funNum) {
        FunNumType type = FunNumType.getType(funNum);
        return (type == FunNumType.UG || type == FunNumType.UG_SECTION) && !TextUtils.isEmpty(GuideMgr.INST.getRootUrl());
    }

    /**
     * Never returns null: a null item or a null URL gives the empty string.
     */
    private static String urlFromManualItem(ManualItem item) {
        if (item == null) {
            return "";
        }
        String url = item.getUrl();
        if (url == null) {
            return "";
        }
        return url;
    }

    private void initView() {
        webviewLayout = (RelativeLayout)findViewById(R.id.webview_layout);
        mProgressBar = (ProgressBar)findViewById(R.id.m_progressbar);
        // Uses the whole-screen WebView for URLs that manualItem says are outside its root, and
        // for .mp4 links. Everything else, including a null manualItem or an empty URL, uses the
        // portrait layout with the feedback row.
        if (!TextUtils.isEmpty(url) &&
        		((manualItem != null && !manualItem.isUrlStartWithRootUrl(url)) ||
                url.endsWith(".mp4"))) {
        	findViewById(R.id.webview_layout_whole).setVisibility(View.VISIBLE);
            findViewById(R.id.webview_layout_port).setVisibility(View.GONE);
            webView = (WebView) findViewById(R.id.webview_whole);

        } else {
        	findViewById(R.id.webview_layout_whole).setVisibility(View.GONE);
            findViewById(R.id.webview_layout_port).setVisibility(View.VISIBLE);
            webView = (WebView)findViewById(R.id.webview_port);
        }

        // JavaScript starts enabled here and is rechecked against the domain on every page start
        // and followed link.
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setAllowContentAccess(false);
        webView.getSettings().setGeolocationEnabled(false);
        enableJavaScript(true,webView);

        webView.setWebViewClient(new MyWebViewClient(this));
        webView.setWebChromeClient(new MyWebChromeClient(this));
        // Must run before onResume's updateLike, which needs mImgManualLike set by
        // updateReplyView.
        updateReplyView();
        setPortLayoutPaddingBottom();
    }

    /**
     * Reuses this activity for a new manual: stores the new intent, reloads from its ManualItem
     * and takes hasReply from the extra. Without a usable item URL, only fromSearch, the counter
     * and the stored intent change. A true hasReply hides the row at once; otherwise the next
     * onPageFinished decides.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        fromSearch = intent.getBooleanExtra("fromSearch",false);
        if (fromSearch) {
            counter = 0;
        }
        setIntent(intent);
        if (!getManualData()) {
            return;
        }
    	url = manualItem.fullUrl();
    	if (fromSearch) {
            url = urlFromManualItem(manualItem);
        }
        hasReply = getIntent().getBooleanExtra("hasReply", false);
        if (webView != null && Utils.isUrlValid(url)) {
            webView.loadUrl(url);
        }
        if (hasReply) {
            replyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The query language is saved so onCreate can finish a restored instance whose language
        // has changed since.
        savedInstanceState.putString("locale", GuideMgr.INST.getQueryLang());
        savedInstanceState.putBoolean("hasReply", hasReply);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * 销毁时释放WebView和布局监听
     */
    @Override
    protected void onDestroy() {
        ManualSP.setManualRunning(false);
        if(handler!=null){
            // Drops pending visibility messages so setReplyViewVisible cannot run during teardown.
            handler.removeCallbacksAndMessages(null);
        }
        closeWebview();
        removeGlobalListener();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        LogUtils.i(TAG, "onOptionsItemSelected:" + item.getItemId());

        // The home item shares goBack with the back key.
        if(android.R.id.home == item.getItemId()) {
            goBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initActionBar() {
        actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Checks in order: finish after a first-load error; in search mode finish at counter 1 or
     * less, else take two off; let a script-driven page go to its parent; otherwise step back in
     * WebView history, or finish when there is none.
     */
    private void goBack() {
        if (isError) {
            finish();
            LogUtils.d(TAG, "goBack:error");
            return;
        }
        if (fromSearch) {
            if (counter <= 1) {
                LogUtils.d(TAG, "search count <= 1");
                finish();
                return;
            }else {
                // Two are removed because the page being left counted one and the back load's own
                // onPageStarted adds one again.
                counter = counter - 2;
            }
        }

        if (isOwnPage) {
            LogUtils.d(TAG, "goBack:OwnPage");
            webView.loadUrl("javascript:goParent()");
            return;
        }

        if (webView.canGoBack()) {
            LogUtils.d(TAG, "goBack:webView.goBack");
            webView.goBack();
        } else {
            LogUtils.d(TAG, "goBack:finish");
            finish();
        }
        return;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A null menu returns false, so no menu is shown.
        if (null != menu) {
            return super.onCreateOptionsMenu(menu);
        }
        return false;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        int itemId = item.getItemId();
        // Captures the current page URL and title before dispatching; only the home item is
        // handled here.
        url = webView.getUrl();
        title = webView.getTitle();
        LogUtils.d(TAG, "onMenuItemSelected:" + itemId);
        if (android.R.id.home == itemId) {
            goBack();
        } else {
            return super.onMenuItemSelected(featureId, item);
        }
        return true;
    }


    private void closeWebview() {

        // Detaches, stops, blanks and destroys the WebView, then nulls it so lifecycle callbacks
        // that check webView skip it; does nothing if initView never ran.
        if (webView != null && webviewLayout != null) {
            webviewLayout.removeView(webView);
            webView.removeAllViews();
            webView.stopLoading();
            webView.loadUrl("about:blank");
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Rebinds the feedback row and the favourite icon when a configuration change is delivered
        // here.
        updateReplyView();
        updateLike();
    }

    /**
     * Detaches the old layout listener, then wires the portrait feedback row: styles its buttons,
     * applies the adaptive width, adds a fresh layout listener and sets click handlers for the
     * useful, useless and favourite controls. The landscape row is always hidden.
     */
    private void updateReplyView(){
        removeGlobalListener();

        // 先将其余的replyView隐藏，保持与当前一致
        if(replyView!=null){
            findViewById(R.id.include_layout_reply_view).setVisibility(replyView.getVisibility());
        }

        replyView = findViewById(R.id.include_layout_reply_view);
        findViewById(R.id.include_layout_reply_landscape).setVisibility(View.GONE);

        // Dispose useful button and useless button.
        disposeUsefullandUseleesBtn(replyView);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) replyView.getLayoutParams();
        lp.width = UiUtils.getButtonUiAdapterWidth(this, R.dimen.manual_button_minwidth);
        replyView.setLayoutParams(lp);

        setButtonListener();

        replyView.findViewById(R.id.tv_user_guide_useful_layout).setOnClickListener(this);
        replyView.findViewById(R.id.tv_user_guide_useless_layout).setOnClickListener(this);

        // 收藏操作
        mImgManualLike = (ImageView) replyView.findViewById(R.id.img_manual_like);
        mImgManualLikeLayout = replyView.findViewById(R.id.img_manual_like_layout);
        mImgManualLikeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreferences sp = getSharedPreferences("HwEmuiManual", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // Adding stores the title under itself and reports event 206; removing deletes the
                // key. commit writes synchronously before the flag flips.
                if (!mIsLike) {
                    mImgManualLike.setImageResource(R.drawable.contents_collected);
                    editor.putString(mManualTitle,mManualTitle);
                    editor.commit();
                    mIsLike = true;
                    RemoteReporter.reportEventMessage(ManualActivity.this, 206, mManualTitle);
                } else {
                    mImgManualLike.setImageResource(R.drawable.contents_uncollect);
                    editor.remove(mManualTitle);
                    editor.commit();
                    mIsLike = false;
                }
            }
        });
    }

    // 收藏内容相关
    private void updateLike(){
        // A page counts as a favourite when the value stored under its title equals the title; a
        // missing key reads as empty and so as not a favourite.
        SharedPreferences sp = getSharedPreferences("HwEmuiManual", MODE_PRIVATE);
        String savedTitle = sp.getString(mManualTitle, "");

        if (savedTitle.equals(mManualTitle)) {
            mImgManualLike.setImageResource(R.drawable.contents_collected);
            mIsLike = true;
        } else {
            mImgManualLike.setImageResource(R.drawable.contents_uncollect);
            mIsLike = false;
        }

    }

    /**
     * In portrait, once either label wraps past one line, the row is switched to a vertical stack
     * with full-width buttons. The listener stays registered until removeGlobalListener, so it
     * reruns on every layout pass.
     */
    private void setButtonListener(){
        if(replyView==null) {
            return;
        }
        buttonListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(replyView !=null && UiUtils.isScreenPortrait(ManualActivity.this)){

                    // 检查是否有多行的文本（文案很长）
                    TextView tvUsefull = (TextView) replyView.findViewById(R.id.tv_user_guide_useful);
                    TextView tvUseless = (TextView) replyView.findViewById(R.id.tv_user_guide_useless);

                    // && binds tighter than ||, so each label's null check guards only its own
                    // line count.
                    if (tvUsefull != null && tvUsefull.getLineCount() > 1
                            || tvUseless != null && tvUseless.getLineCount() > 1) {

                        View usefullView = replyView.findViewById(R.id.tv_user_guide_useful_layout);
                        View uselessView = replyView.findViewById(R.id.tv_user_guide_useless_layout);

                        if (usefullView == null || uselessView == null) {
                            return;
                        };

                        // Both buttons get the same params object, so they end with identical
                        // full-width, zero-weight sizing.
                        LinearLayout.LayoutParams layoutLp = (LinearLayout.LayoutParams) usefullView.getLayoutParams();
                        layoutLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutLp.weight = 0;
                        ((LinearLayout) replyView).setOrientation(LinearLayout.VERTICAL);

                        usefullView.setLayoutParams(layoutLp);
                        uselessView.setLayoutParams(layoutLp);
                    }
                }
            }
        };

        replyView.getViewTreeObserver().addOnGlobalLayoutListener(buttonListener);
    }
    private void removeGlobalListener(){
        if(replyView!=null){
            // At API level 16 and below only the older removeGlobalOnLayoutListener name exists.
            if (Build.VERSION.SDK_INT <= 16) {
                replyView.getViewTreeObserver().removeGlobalOnLayoutListener(buttonListener);
            } else {
                replyView.getViewTreeObserver().removeOnGlobalLayoutListener(buttonListener);
            }
        }
    }

    /**
     *  将UsefullandUselees按钮设置成emui 5.0或者emui2.0的按钮背景
     * @param parentView
     */
    private void disposeUsefullandUseleesBtn(View parentView) {

        // The same build check as setPortLayoutPaddingBottom picks both the background drawable
        // and the text colour; missing views are skipped.
        boolean isEmui5 = (DeviceUtils.isSupportBuildEx() && (BuildEx.VERSION.EMUI_SDK_INT >= 11));

        int btnBgResId = (isEmui5) ? R.drawable.manual_button_bk_emui5 : R.drawable.manual_button_bk_emui2;

        View vBtn = parentView.findViewById(R.id.tv_user_guide_useful_layout);
        if (vBtn != null) {
            vBtn.setBackgroundResource(btnBgResId);
        }

        vBtn = parentView.findViewById(R.id.tv_user_guide_useless_layout);
        if (vBtn != null) {
            vBtn.setBackgroundResource(btnBgResId);
        }

        // emui 5 与 emui2 使用不同的按钮字体颜色
        int btnTextColor = (isEmui5) ? R.color.white : R.color.manual_button_text_color_emui2;

        // 设置按钮字体颜色
        TextView tvUsefull = (TextView) parentView.findViewById(R.id.tv_user_guide_useful);
        if (tvUsefull != null) {
            tvUsefull.setTextColor(this.getResources().getColor(btnTextColor));
        }
        TextView tvUseless = (TextView) parentView.findViewById(R.id.tv_user_guide_useless);
        if (tvUseless != null) {
            tvUseless.setTextColor(this.getResources().getColor(btnTextColor));
        }
    }

    /**
     * Hidden for pages with URL links, under the oversea setting, or once answered; shown only
     * when none of these holds.
     */
    private void setReplyViewVisible() {

        LogUtils.d(TAG, "setReplyViewVisible ==" + hasUrlLinks + "--hasReply==" + hasReply);

        if (replyView == null) {
            return;
        }
        if (hasUrlLinks || CommonModule.INST.getOutData().isOversea()) {
            replyView.setVisibility(View.GONE);
        } else {
            if (!hasReply) {
                replyView.setVisibility(View.VISIBLE);
            } else {
                replyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int viewId = v.getId();

        // url and title are refreshed from the WebView before any reply is recorded; clicks on
        // other views stop after this refresh.
        if (webView != null) {
            title = webView.getTitle();
            url = webView.getUrl();
        }

        if (R.id.tv_user_guide_useful_layout == viewId) {
            sendReply(103, "useful");
        } else if (R.id.tv_user_guide_useless_layout == viewId) {
            sendReply(104, "useless");
        }
    }

    /**
     * Reports the event code with its label, then marks the page answered and hides the row;
     * replyView must already be set by updateReplyView.
     */
    private void sendReply(int value, String eventMsg) {
        RemoteReporter.reportEventMessage(this, value, eventMsg);
        hasReply = true;
        replyView.setVisibility(View.GONE);
    }

    /**
     * Applies settings only when the requested state differs from mEnableJS; disabling also
     * removes the jsInterface and local_obj interfaces.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void enableJavaScript(boolean enable, WebView webview) {
        LogUtils.d(TAG,"enableJavaScript:: e="+enable+" mE="+mEnableJS);
        if (enable != mEnableJS) {
            LogUtils.d(TAG,"enableJavaScript:: setings...");
            mEnableJS = enable;
            if (mEnableJS) {
                webview.getSettings().setJavaScriptEnabled(true);
            } else {
                webview.getSettings().setJavaScriptEnabled(false);
                webview.removeJavascriptInterface("jsInterface");
                webview.removeJavascriptInterface("local_obj");
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 如果是外部url，则禁止js避免攻击（白名单域名除外）
        enableJavaScript(ManualModule.INST.getOutData().isUrlDomainValid(url), view);
        // Each followed link starts with no reply and no URL links; returning false lets the
        // WebView load the link itself.
        hasReply = false;
        hasUrlLinks = false;
        this.url = url;
        return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        final Context context = AppContext.getInstance().getApplication();
        if (context != null) {
            Map<String, String> parmas = new HashMap<>();
            parmas.put("manual_url", failingUrl);
            parmas.put("error_code", String.valueOf(errorCode));
            parmas.put("error_desc", description);
        }
        if (isFirst) {
            isError = true;
        }
        if (fromSearch && counter > 0) {
            counter--;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (!isFirst) {
            isOwnPage = false;
        }
        LogUtils.d(TAG, "onPageStarted");
        if (fromSearch) {
            counter++;
        }
         // 如果是外部url，则禁止js避免攻击（白名单域名除外）
        enableJavaScript(ManualModule.INST.getOutData().isUrlDomainValid(url), view);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (isFirst) {
            isFirst = false;
        }
        LogUtils.d(TAG, "onPageFinished");
        if (webView != null) {
            String title = webView.getTitle();
            if (!TextUtils.isEmpty(title) && actionBar != null) {
                actionBar.setTitle(title);
                mManualTitle = title;
            }
        }

        updateLike();

        view.getSettings().setSavePassword(false);
        view.loadUrl("javascript:window.local_obj.showSource('<head>'+" +
                "document.getElementsByClassName('ullinks')[0].innerHTML+'</head>');");
        handler.sendEmptyMessageDelayed(0, 100);

        view.loadUrl("javascript:(function() { " +
                "var videos = document.getElementsByTagName('video'); " +
                "for(var i=0;i<videos.length;i++){videos[i].play();}})()");
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
            if (100 == progress) {
                mProgressBar.setVisibility(View.INVISIBLE);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
            }

        }
    }
}
