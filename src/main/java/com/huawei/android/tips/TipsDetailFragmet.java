/*
 * Shows one tip's HTML page in a WebView, plays or pauses its videos through JavaScript, serves
 * cached mp4 files and shows network or service error panels. setCurrentTip marks the tip visited,
 * looks up its related app and builds url; refreshUI loads that url and updates the page counter.
 * reload repeats both steps when MessageBus reports that the related app was added or removed. The
 * page calls native actions through NativeJSController, reached from URL loads and JavaScript
 * prompts. The flags isPause, isPlay and needPageFinishedPlay hold play requests made too early
 * until onPageFinished or JSloadFinish applies them.
 */
package com.huawei.android.tips;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.android.tips.base.messagebus.MessageBus;
import com.huawei.android.tips.base.messagebus.message.BaseMessage;
import com.huawei.android.tips.data.manager.DBDataManager;
import com.huawei.android.tips.data.model.TipEntity;
import com.huawei.android.tips.data.model.TipsRelationEntity;
import com.huawei.android.tips.loader.net.UrlManager;
import com.huawei.android.tips.model.ExperienceModel;
import com.huawei.android.tips.notch.NotchUtils;
import com.huawei.android.tips.serive.AppContext;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.Utils;
import com.huawei.android.tips.video.VideoCache;
import com.huawei.android.tips.video.VideoDownloadManager;
import com.huawei.android.tips.webView.CallHandler;
import com.huawei.android.tips.webView.NativeJSController;
import com.huawei.android.tips.webView.WebViewUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class TipsDetailFragmet extends Fragment {
    private static final String Tag = TipsDetailFragmet.class.getSimpleName();

    /**
     * Message names this fragment subscribes to on MessageBus; each message's bundle carries a
     * packageName string.
     */
    private static final String PACKAGE_ADDED = "packageAdded";

    private static final String PACKAGE_REMOVED = "packageRemoved";

    /**
     * Set in onDetach and cleared in onAttach; the error panels return early while it is true,
     * because getString needs an attached fragment.
     */
    private boolean isDetach = false;

    private WebView webview;

    /**
     * True once playVideo has sent nativePlay, so a further playVideo call defers instead;
     * stopVideo clears it.
     */
    private boolean isPlay = false;

    /**
     * When true, the next onPageFinished or JSloadFinish pauses every video element;
     * onPageFinished also clears it.
     */
    private boolean isPause = false;

    /**
     * Set when playVideo cannot play at once; onPageFinished and JSloadFinish then call
     * nativePlay, and only JSloadFinish clears it.
     */
    private boolean needPageFinishedPlay = false;

    /**
     * Set by the error panels and cleared by refreshUI before each load, so onPageFinished leaves
     * the error panel in place after a failed load.
     */
    private boolean webview_load_data_fail = false;

    private NativeJSController jsController;

    private VideoCache cache;

    /**
     * Bound to the looper of the thread that constructs the fragment; bus listeners post reload
     * through it.
     */
    private Handler mHandler = new Handler();

    private Context mContext;

    /**
     * Notch filler views; setNotchMatch shows at most one of start and end, depending on rotation.
     */
    public ImageView end;

    public ImageView start;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On re-creation only the tip is fetched again by id; position, count and url are not
        // restored here. An empty id finishes the host activity, and an id missing from the
        // database leaves currentTip unchanged.
        if (null != savedInstanceState) {
            String tipid = savedInstanceState.getString("tipid", "");
            if (TextUtils.isEmpty(tipid)) {
                getActivity().finish();
                return;
            }
            TipEntity ent = DBDataManager.getTipById(tipid);
            if (null != ent) {
                currentTip = ent;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Holds the activity of this instance.
        mContext = getActivity();
        initMessage();
    }

    private void initMessage() {
        // Install message: reloads only when the package name equals the related app id, so
        // setCurrentTip recomputes the experience-button flag.
        MessageBus.getInstance().register(this, PACKAGE_ADDED, new MessageBus.MessageListener() {
            @Override
            public void onMessage(BaseMessage msg) {
                Bundle bundle = msg.getBundle();
                if (bundle == null) {
                    return;
                }
                String pckName = bundle.getString("packageName", null);
                if (TextUtils.isEmpty(pckName)) {
                    return;
                }
                if (relationEntity == null) {
                    return;
                }
                LogUtils.i(Tag, "[MESSAGE_PACKAGEADDED] pckName=" + pckName + ",relationEntity.getAppId()="
                        + relationEntity.getAppId());
                if (pckName.equals(relationEntity.getAppId())) {
                    // reload runs on mHandler's thread, not on the thread that delivers the
                    // message.
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            reload();

                        }
                    });
                }
            }
        });

        MessageBus.getInstance().register(this, PACKAGE_REMOVED, new MessageBus.MessageListener() {
            @Override
            public void onMessage(BaseMessage msg) {
                Bundle bundle = msg.getBundle();
                if (bundle == null) {
                    return;
                }
                String pckName = bundle.getString("packageName", null);
                if (TextUtils.isEmpty(pckName)) {
                    return;
                }
                if (relationEntity == null) {
                    return;
                }
                LogUtils.i(Tag, "[MESSAGE_PACKAGEREMOVED] pckName=" + pckName + ",relationEntity.getAppId()="
                        + relationEntity.getAppId());
                // Removal matches with contains, not equals, so a package name that contains the
                // app id also triggers a reload; for example, id "a.b" matches "a.b.c".
                if (pckName.contains(relationEntity.getAppId())) {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            reload();
                        }
                    });
                }
            }
        });
    }

    /**
     * Rebuilds url from the current tip, count and position and loads it again; setCurrentTip
     * dereferences currentTip, so a tip must be set.
     */
    public void reload() {
        setCurrentTip(currentTip, total, currentPosition);
    }

    /**
     * Registers the native actions the page can invoke by name; every handler returns null, so the
     * page gets no value back.
     */
    private void initJSInterface() {
        jsController.addDispatchAction("clickPraise:", new CallHandler() {

            @Override
            public String handle(String param) {
                DBDataManager.addPraise(currentTip);
                return null;
            }
        });

        jsController.addDispatchAction("cancelPraise:", new CallHandler() {
            @Override
            public String handle(String param) {
                DBDataManager.removePraise(currentTip);
                return null;
            }
        });

        // Launches the related app with the id and parameters read from relationEntity as set by
        // setCurrentTip.
        jsController.addDispatchAction("exprience:", new CallHandler() {
            @Override
            public String handle(String param) {
                String params = relationEntity.getAppParam();
                String pckName = relationEntity.getAppId();
                ExperienceModel.startApp(TipsDetailFragmet.this.getContext(), pckName, params);
                return null;
            }
        });
        // The page reports that its script has loaded; a pending pause and a pending play are
        // applied here, and the pending play is cleared so it fires once, while isPause stays set.
        jsController.addDispatchAction("JSloadFinish:", new CallHandler() {
            @Override
            public String handle(String data) {
                if (isPause) {
                    webview.loadUrl("javascript:(function() { var videos = document.getElementsByTagName('video'); " +
                            "for(var i=0;i<videos.length;i++){videos[i].pause();}})()");
                }
                if (needPageFinishedPlay) {
                    webview.loadUrl("javascript:nativePlay()");
                    needPageFinishedPlay = false;
                }
                return null;
            }
        });
    }

    private View load_error;

    private TextView load_info;

    private View setnet;

    private TextView pageNum;

    private ProgressBar progressbar;

    private View retry;

    private View load_setting_layout;

    /**
     * On notched screens, rotation 90 shows start and hides end, rotation 270 does the reverse,
     * and any other rotation hides both; without a notch, or before the views exist, nothing
     * changes.
     */
    public void setNotchMatch() {
        if (start != null && end != null && NotchUtils.hasNotchInScreen(mContext)) {
            int rotate = NotchUtils.getDisplayRotate(mContext);
            if (Surface.ROTATION_90 == rotate) {
                start.setVisibility(View.VISIBLE);
                end.setVisibility(View.GONE);
            } else if (Surface.ROTATION_270 == rotate) {
                start.setVisibility(View.GONE);
                end.setVisibility(View.VISIBLE);
            } else {
                start.setVisibility(View.GONE);
                end.setVisibility(View.GONE);
            }
        } else {
            LogUtils.i(Tag, "start = null or end = null");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The controller and cache are created per view, and the actions are registered before the
        // clients that dispatch to them are attached.
        jsController = new NativeJSController();
        cache = new VideoCache();
        initJSInterface();
        View root = inflater.inflate(R.layout.fragment_tips_detail, null);
        webview = (WebView) root.findViewById(R.id.tips_detail);
        progressbar = (ProgressBar) root.findViewById(R.id.progressbar);
        start = (ImageView)root.findViewById(R.id.notch_start);
        end = (ImageView)root.findViewById(R.id.notch_end);
        setNotchMatch();
        // setNotchMatch runs again on each insets pass, for example after rotation, so the filler
        // side follows the screen.
        progressbar.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                setNotchMatch();
                return insets;
            }
        });
        pageNum = (TextView) root.findViewById(R.id.page);
        pageNum.setVisibility(View.VISIBLE);
        load_error = root.findViewById(R.id.load_error);
        WebViewUtil.initSettings(webview.getSettings(), null);
        WebViewUtil.initWebView(webview, new TipsWeviewClient(), new TipsWebChromeClient());
        webview.getSettings().setSavePassword(false);
        // The per-tip cache path can only be set here when a tip already exists, as after restore.
        if (currentTip != null) {
            WebViewUtil.setCachePath(webview.getSettings(), currentTip.getTipId());
        }
        load_info = (TextView) root.findViewById(R.id.load_info);
        load_setting_layout = root.findViewById(R.id.load_setting_layout);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) load_setting_layout.getLayoutParams();
        params.bottomMargin = 0;
        load_setting_layout.setLayoutParams(params);
        retry = root.findViewById(R.id.load_setting_retry);
        retry.setOnClickListener(new View.OnClickListener() {
            // Clears the back history, then loads the same url again; refreshUI also resets
            // webview_load_data_fail.
            public void onClick(View v) {
                webview.clearHistory();
                refreshUI();
            }
        });
        setnet = root.findViewById(R.id.load_setting_net);

        setnet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Utils.openWifiOrDataSettings(mContext);
            }
        });

        // If setCurrentTip ran before the view existed, its page first loads here.
        refreshUI();
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the tip id is saved; onCreate uses it to fetch the tip from the database.
        if (null != currentTip) {
            outState.putString("tipid", currentTip.getTipId());
        }
    }

    /**
     * Hides the WebView and the network-settings button and shows the error panel with the service
     * message.
     */
    private void showServiceError() {
        if (isDetach) {
            return;
        }
        webview_load_data_fail = true;
        webview.setVisibility(View.GONE);
        setnet.setVisibility(View.GONE);
        load_error.setVisibility(View.VISIBLE);
        load_info.setText(getString(R.string.load_service_error));
    }

    /**
     * Same as the service error, but shows the button that opens Wi-Fi or mobile-data settings.
     */
    private void showNetworkError() {
        if (isDetach) {
            return;
        }
        webview_load_data_fail = true;
        webview.setVisibility(View.GONE);
        setnet.setVisibility(View.VISIBLE);
        load_error.setVisibility(View.VISIBLE);
        load_info.setText(getString(R.string.load_net_error));
    }

    class TipsWeviewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // A pause requested before the page finished is applied once, then cleared.
            if (isPause) {
                isPause = false;
                webview.loadUrl("javascript:(function() { var videos = document.getElementsByTagName('video'); " +
                        "for(var i=0;i<videos.length;i++){videos[i].pause();}})()");
            }
            // Not cleared here, so each later page finish also calls nativePlay until JSloadFinish
            // clears the flag.
            if (needPageFinishedPlay) {
                webview.loadUrl("javascript:nativePlay()");
            }
            if (!webview_load_data_fail) {
                webview.setVisibility(View.VISIBLE);
                setnet.setVisibility(View.GONE);
                load_error.setVisibility(View.GONE);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Lets the controller claim native-action URLs; returning true stops the WebView from
            // navigating to them.
            return jsController.shouldOverrideUrlLoadingHandle(url);
        }

        @Override
        @TargetApi(21)
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          WebResourceRequest request) {
            String url = request.getUrl().toString();
            // Any request URL containing "mp4", including in its query, goes through the video
            // cache; null lets the WebView fetch it normally.
            if (url.contains("mp4")) {
                return handlerVideoPlay(url);
            }
            return null;
        }

        @Deprecated
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Only host-lookup failures count as network errors; every other error code shows the
            // service message.
            if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                showNetworkError();
            } else {
                showServiceError();
            }
        }

        @Override
        @TargetApi(21)
        public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                        WebResourceResponse errorResponse) {
            String requestUrl = request.getUrl().toString();
            // Backslashes in url become slashes before the comparison, so only an HTTP error on
            // the page's own URL shows the error panel; sub-resource errors are ignored.
            String pageUrl = TipsDetailFragmet.this.url.replace("\\", "/");
            if (pageUrl.equals(requestUrl)) {
                showServiceError();
            }
        }
    }

    /**
     * A cached file is served directly. Otherwise a download to the cache path is queued and null
     * is returned, so this request goes to the network and a later one can hit the cache.
     */
    private WebResourceResponse handlerVideoPlay(String url) {

        if (currentTip == null) {
            return null;
        }
        if (cache.hasCache(currentTip.getTipId(), url)) {
            return getVideoCache(cache.getCachePath(currentTip.getTipId(), url));
        }
        cacheVideo(url);

        return null;
    }

    private void cacheVideo(String url) {
        VideoDownloadManager dm = VideoDownloadManager.getInstance();
        String cachePath = cache.getCachePath(currentTip.getTipId(), url);
        dm.addDownload(url, cachePath);
    }

    /**
     * Returns null when the path is null or the file is missing, so the WebView loads normally;
     * the open stream is handed to the response for the WebView to read.
     */
    private WebResourceResponse getVideoCache(String filePath) {
        if (filePath == null) {
            return null;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        WebResourceResponse response = null;
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            response = new WebResourceResponse("video/mp4", "utf-8", is);
        } catch (FileNotFoundException e) {
            response = null;
        }

        return response;
    }

    class TipsWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            LogUtils.i(Tag, "[TipsWebChromeClient onJsPrompt] message=" + message + ",defaultValue=" + defaultValue
                    + ",url=" + url);
            boolean handled = jsController.shouldOverrideUrlLoadingHandle(defaultValue);
            result.confirm();
            return handled;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (progressbar != null) {
                progressbar.setProgress(newProgress);
                // The bar hides once progress reaches 100 and shows again for any lower value.
                if (newProgress >= 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    progressbar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Set by setCurrentTip or restored by id in onCreate.
     */
    private TipEntity currentTip;

    /**
     * Full page address with query flags, built in setCurrentTip and loaded by refreshUI.
     */
    private String url;

    /**
     * Shown as "position / total" in pageNum and sent to the page as nowPage and zongPage.
     */
    private int currentPosition;

    private int total;

    /**
     * Related app for the tip; null when the database has no relation for it.
     */
    private TipsRelationEntity relationEntity;

    /**
     * The tip must be non-null; it is marked visited and saved before the URL is built.
     */
    public void setCurrentTip(TipEntity tip, int count, int position) {
        currentTip = tip;
        currentTip.setIsVisited("1");
        DBDataManager.updateTipInfo(currentTip);
        currentPosition = position;
        total = count;
        url = UrlManager.getHost() + currentTip.getTipUrl();
        // cache is still unset when this runs before onCreateView.
        if (cache == null) {
            cache = new VideoCache();
        }
        String tipid = currentTip.getTipId();
        relationEntity = DBDataManager.getTipsRelationByTipId(tipid);
        // The flag is "1" only when a related app exists and ExperienceModel finds its activity.
        String immediateExperienceBtn = "0";
        if (relationEntity != null) {
            immediateExperienceBtn = ExperienceModel.isActivityExist(AppContext.getInstance().getApplication(),
                    relationEntity.getAppId(), relationEntity.getAppParam()) ? "1" : "0";
        }

        int showPraiseBtn = Utils.isChinaROM() ? 1 : 0;
        boolean isPraised = DBDataManager.isPraise(currentTip);
        String praise = isPraised ? "1" : "0";
        // Example: position 3, count 10, China ROM, not praised, no related app gives url +
        // "?appType=Tips&showPraiseBtn=1&ImmediateExperienceBtn=0&isPraised=0&nowPage=3&zongPage=10".
        url += "?appType=Tips&showPraiseBtn=" + showPraiseBtn + "&ImmediateExperienceBtn=" + immediateExperienceBtn
                + "&isPraised=" + praise + "&nowPage=" + currentPosition + "&zongPage=" + total;
        LogUtils.i(Tag, "[setCurrentTip] url=" + url);
        // webview is null before onCreateView and after clear; then only url is stored, and
        // refreshUI loads nothing.
        if (webview != null) {
            WebViewUtil.setCacheMode(webview.getSettings());
            WebViewUtil.setCachePath(webview.getSettings(), currentTip.getTipId());
        }
        refreshUI();
    }

    private void refreshUI() {
        if (webview != null) {
            webview_load_data_fail = false;
            WebViewUtil.setCacheMode(webview.getSettings());
            // clearCache(true) also removes disk files, so each load fetches the page again
            // instead of reusing cached copies.
            webview.clearCache(true);
            webview.loadUrl(url);
        }
        if (pageNum != null) {
            // For example, position 3 of 10 shows "3 / 10".
            String pNum = String.format("%d / %d", currentPosition, total);
            pageNum.setText(pNum);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed and the bus listeners removed when the fragment is destroyed.
        clear();
    }

    /**
     * Public entry point that starts this page's video through playVideo.
     */
    public void setPrimaryItem() {
        playVideo();
    }

    private void playVideo() {
        // When there is no view yet, or play was already sent, play is deferred to the next page
        // finish and a pause is queued first; for example, a second call in a row sets both flags.
        if (webview == null || isPlay) {
            needPageFinishedPlay = true;
            isPause = true;
            return;
        }
        isPlay = true;
        webview.loadUrl("javascript:nativePlay()");
        isPause = false;
    }

    /**
     * Pauses every video element and clears isPlay, so the next playVideo call plays at once if
     * the view exists.
     */
    public void stopVideo() {
        isPause = true;
        isPlay = false;
        if (webview != null) {
            webview.loadUrl("javascript:(function() { var videos = document.getElementsByTagName('video'); " +
                    "for(var i=0;i<videos.length;i++){videos[i].pause();}})()");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isDetach = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        isDetach = false;
    }

    /**
     * Destroys the WebView and nulls it so later loads are skipped, then unregisters this fragment
     * from MessageBus.
     */
    public void clear() {
        if (webview != null) {
            webview.destroy();
            webview = null;
        }
        MessageBus.getInstance().unRegister(this);
    }
}
