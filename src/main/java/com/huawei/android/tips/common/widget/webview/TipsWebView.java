/*
 * Wraps one WebView in a FrameLayout together with an empty-state page and a thin progress bar,
 * stacked in that order, and routes page events through two forwarding clients.
 * ForwardingWebViewClient and ForwardingWebChromeClient handle progress, main-frame load
 * reporting, certificate decisions, renderer crashes and full-screen video, then pass callbacks on
 * to the optional clients the caller set. URLs enter through setUrl or loadUrl, which allow
 * loading only in test mode, for file URLs or for privacy and terms pages, and show the error page
 * otherwise. Calls into page JavaScript go through a TipsJsBridge owned by this view.
 * bindLifecycle must be called so that onStart, onStop and onDestroy register the status bar
 * listener and later tear down the bridge and WebView.
 */
package com.huawei.android.tips.common.widget.webview;

import app.util.CommonUtils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.R;
import com.huawei.android.tips.common.TestModeFlag;
import com.huawei.android.tips.common.component.stats.ha.HaEventReport;
import com.huawei.android.tips.common.component.stats.ha.HaEventType;
import com.huawei.android.tips.common.report.bd.BdEventFactory;
import com.huawei.android.tips.common.jsbridge.AppEvent;
import com.huawei.android.tips.common.jsbridge.JsInitInfoManager;
import com.huawei.android.tips.common.jsbridge.JsMethod;
import com.huawei.android.tips.common.jsbridge.TipsJsBridge;
import com.huawei.android.tips.common.jsbridge.bean.NativeOperate;
import com.huawei.android.tips.common.jsbridge.bean.UserAction;
import com.huawei.android.tips.common.jsbridge.callback.DocumentInfoCallback;
import com.huawei.android.tips.common.jsbridge.callback.JsBridge;
import com.huawei.android.tips.common.jsbridge.callback.JsCompleteCallback;
import com.huawei.android.tips.common.jsbridge.callback.UserActionCallback;
import com.huawei.android.tips.common.jsbridge.module.JsModule;
import com.huawei.android.tips.common.receiver.OnStatusBarClickListener;
import com.huawei.android.tips.common.receiver.StatusBarClickReceiver;
import com.huawei.android.tips.common.ui.BaseActivity;
import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.common.utils.DeviceUtils;
import com.huawei.android.tips.common.utils.DeviceUtils2;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.common.widget.EmptyPageView;
import com.huawei.android.tips.common.AppContext;
import com.huawei.secure.android.common.ssl.WebViewSSLCheckCallBack;
import com.huawei.secure.android.common.ssl.util.RootCertificateLoader;
import com.huawei.secure.android.common.util.LogsUtil;

import java.io.ByteArrayInputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * Implements JsBridge by delegating each call to its TipsJsBridge. It implements LifecycleObserver
 * so the annotated onCreate, onStart, onStop and onDestroy methods run once bindLifecycle has
 * added it to a Lifecycle.
 */
public class TipsWebView extends FrameLayout implements JsBridge, LifecycleObserver {

    /**
     * Extra headers sent with every loadUrl issued by loadUrlIfAllowed. The map is filled once
     * when the class is initialised, so app id or version changes after that are not picked up.
     */
    @NonNull
    private static final Map<String, String> HTTP_HEADERS = CommonUtils.newHashMap();

    static {
        HTTP_HEADERS.put("X-App-Id", DeviceUtils2.getAppId());
        HTTP_HEADERS.put("X-App-Version", DeviceUtils2.getAppVersion());
    }

    /**
     * Horizontal, determinate bar drawn above the other children. It is shown on page start and
     * fed every progress value through ProgressBarAnimHelper, but only while progressBarEnabled is
     * true.
     */
    private final ProgressBar progressBar;

    /**
     * Receives the WebView's history at every onPageFinished. That history is replayed into the
     * new WebView that restoreState creates after the renderer process dies.
     */
    private final Bundle savedState = new Bundle();

    private boolean fileUrlLoaded;

    /**
     * Off by default. When it is false, requests to show or hide a custom full-screen view are
     * only forwarded to the external chrome client, and handleFullScreenAction does nothing.
     */
    private boolean fullScreenEnabled;

    private boolean progressBarEnabled = true;

    /**
     * Overlay for the failure, loading and no-network states. It sits at child index 1 above the
     * WebView and stays INVISIBLE until showErrorPage, showLoadingPage or showOtherPage picks a
     * type.
     */
    private EmptyPageView emptyPageView;

    private TipsJsBridge jsBridge;

    /**
     * Run when the empty page is tapped while it shows the FAILURE type; taps on the other types
     * are ignored.
     */
    private View.OnClickListener errorClickListener;

    /**
     * Kept in a field so that the same instance is added in onStart and removed in onStop. Each
     * status bar tap then calls scrollToStart.
     */
    private final OnStatusBarClickListener statusBarClickListener = this::scrollToStart;

    /**
     * Optional hooks run after the matching show method switches views. The loading, error and
     * other hooks receive the empty page view; the success hook receives the WebView.
     */
    private Consumer<View> loadingPageCallback;

    private Consumer<View> errorPageCallback;

    private Consumer<View> otherPageCallback;

    private Consumer<View> successPageCallback;

    /**
     * The current WebView. createWebView replaces it after a renderer crash and onDestroy sets it
     * to null, which is why posted tasks re-check it before use.
     */
    private WebView webView;

    /**
     * Caller's client. Void callbacks run the built-in handling first and then this client. For
     * shouldOverrideUrlLoading, a true result from this client is returned without asking the
     * default.
     */
    private WebViewClient externalWebViewClient;

    private boolean scrollToStartEnabled = true;

    /**
     * Non-null while a custom full-screen view is shown. showCustomView refuses a second view
     * while it is set, and hideCustomView clears it.
     */
    private View fullScreenView;

    /**
     * Callback handed over with the custom view; calling onCustomViewHidden tells the WebView the
     * custom view has been dismissed.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Touch interceptor found inside the custom view's layout. setVideoFullScreen hides it in full
     * screen and shows it otherwise.
     */
    private View customViewOverlay;

    /**
     * Told the outcome of each certificate decision in onReceivedSslError. A cancel switches to
     * the error page; a proceed changes nothing.
     */
    private WebViewSSLCheckCallBack sslErrorListener;

    /**
     * Caller's chrome client. It may be null, and then only the default WebChromeClient behaviour
     * and the built-in progress and full-screen handling apply.
     */
    private WebChromeClient externalChromeClient;

    /**
     * Fed every touch event in dispatchTouchEvent and set to null in onDestroy, hence the Optional
     * guard there.
     */
    private GestureDetector gestureDetector;

    public TipsWebView(@NonNull Context context) {
        this(context, null);
    }

    public TipsWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipsWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Built from the application context rather than the view's context; the listener receives
        // this view.
        WebViewGestureListener gestureListener = new WebViewGestureListener(this);
        gestureDetector = new GestureDetector(context.getApplicationContext(), gestureListener);

        // Must come first among the children. createWebView adds the WebView at index 0, so the
        // empty page and progress bar added next stay above it.
        createWebView();

        Context bridgeContext = getContext();
        emptyPageView = new EmptyPageView(bridgeContext);
        // Shifts the empty page content down by the theme's action bar height, or by 0 when the
        // attribute is missing.
        emptyPageView.setOffsetTop(DeviceUtils3.getAttrDimension(bridgeContext, android.R.attr.actionBarSize, 0));
        emptyPageView.setOnPageClickListener((view, emptyPageType) -> {
            if (emptyPageType == EmptyPageView.EmptyPageType.FAILURE) {
                Optional.ofNullable(errorClickListener)
                    .ifPresent(listener -> listener.onClick(emptyPageView));
            }
        });
        emptyPageView.setVisibility(View.INVISIBLE);
        // INVISIBLE hides the page but keeps its layout. Index 1 places it directly above the
        // WebView.
        addView(emptyPageView, 1);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setIndeterminate(false);

        // The height is 2 dp rounded to pixels. With density 2.75, 2.75 * 2 + 0.5 = 6.0, which
        // casts to 6 px; with density 1.5 the sum is 3.5, which truncates to 3 px.
        LayoutParams progressBarLayoutParams = new LayoutParams(
            LayoutParams.MATCH_PARENT,
            (int) (getContext().getResources().getDisplayMetrics().density * 2.0f + 0.5));
        progressBar.setLayoutParams(progressBarLayoutParams);
        // Added last, so it draws above both the WebView and the empty page; it stays GONE until a
        // page starts loading.
        addView(progressBar);
        progressBar.setVisibility(View.GONE);

        jsBridge = new TipsJsBridge();
        // The bridge receives this view as its native object here, and onCreate injects it again
        // when the lifecycle starts.
        jsBridge.injectNativeObject(this);

        // Only onCancel has an effect: a rejected certificate replaces the page with the error
        // view.
        sslErrorListener = new WebViewSSLCheckCallBack() {
            @Override
            public void onCancel(Context context, String url) {
                showErrorPage();
            }

            @Override
            public void onProceed(Context context, String url) {
            }
        };
    }

    /** Sets the background resource of the web view. */
    @Override
    public void setBackgroundResource(@DrawableRes int resId) {
        // Applies to the inner WebView, not to this frame, and is ignored while webView is null.
        if (webView == null) {
            return;
        }

        // Posted to the WebView's queue and re-checked there, because onDestroy may null the field
        // before the task runs.
        webView.post(() -> Optional.ofNullable(webView)
            .ifPresent(view -> view.setBackgroundResource(resId)));
    }

    /**
     * Sets the background color of the web view.
     *
     * @param color color value
     */
    @Override
    public void setBackgroundColor(int color) {
        // Like setBackgroundResource, this recolors the inner WebView. Calls from createWebView,
        // showCustomView and hideCustomView all land here.
        if (webView == null) {
            return;
        }

        webView.post(() -> Optional.ofNullable(webView)
            .ifPresent(view -> view.setBackgroundColor(color)));
    }

    /**
     * Executes JS code in the WebView.
     *
     * @param code JS code to be executed
     * @param callback java callback to receive the return value of JS code
     */
    @Override
    public void executeJsCode(String code, @Nullable ValueCallback<String> callback) {
        // Does nothing once onDestroy has cleared the bridge; the same holds for the other JS call
        // methods below.
        getJsBridge().ifPresent(bridge -> bridge.executeJsCode(code, callback));
    }

    /**
     * Call method in JS.
     *
     * @param jsEvent entity encapsulating method to be called
     * @param params required details to be passed to client side
     */
    @Override
    public void callJsWithEvent(AppEvent jsEvent, @Nullable Object params) {
        getJsBridge().ifPresent(bridge -> bridge.callJsWithEvent(jsEvent, params));
    }

    /**
     * Call method in JS.
     *
     * @param jsMethod entity encapsulating method to be called
     * @param params required details to be passed to client side
     */
    @Override
    public void callJsMethod(JsMethod jsMethod, @Nullable Object params) {
        getJsBridge().ifPresent(tipsJsBridge -> tipsJsBridge.callJsMethod(jsMethod, params));
    }

    /**
     * Call method in JS.
     *
     * @param jsMethod entity encapsulating method to be called
     * @param params required details to be passed to client side
     * @param callback java callback to receive the return value of JS code
     */
    @Override
    public void callJsMethod(JsMethod jsMethod, @Nullable Object params,
        @Nullable ValueCallback<String> callback) {
        getJsBridge().ifPresent(tipsJsBridge ->
            tipsJsBridge.callJsMethod(jsMethod, params, callback));
    }

    /**
     * Answers a JS call through its callback.
     *
     * @param callbackIndex index of the JS callback
     * @param params required details to be passed to client side
     * @param code result code passed to the callback
     */
    @Override
    public void callJsWithCallbackIndex(String callbackIndex, @Nullable Object params, int code) {
        getJsBridge().ifPresent(jsBridge -> jsBridge
            .callJsWithCallbackIndex(callbackIndex, params, code));
    }

    /**
     * Sees every page event first. It reports main-frame load results, drives the progress bar,
     * saves state on finish, decides certificate errors and recovers from renderer crashes, and
     * forwards the remaining events to externalWebViewClient.
     */
    class ForwardingWebViewClient extends WebViewClient {
        /**
         * Uptime in ms when the last page started, and 0 until onPageStarted runs. Each WebView
         * built by createWebView gets a new client, so this value restarts with it.
         */
        private long pageStartTime = 0L;

        /**
         * Report WebReq of Network Event
         *
         * @param request request data for HttpCall
         * @param response response data
         * @param error errorInfo
         */
        private void reportLoadResult(@NonNull WebResourceRequest request,
                                      @Nullable WebResourceResponse response,
                                      @Nullable WebResourceError error) {
            // Only main-frame results are reported; subresource errors return here.
            if (!request.isForMainFrame()) {
                return;
            }

            String statusCode = "";
            String reasonPhrase = "";
            Uri url = request.getUrl();
            // Only http and https URLs are reported, so file and data pages are skipped.
            if (url == null || !URLUtil.isNetworkUrl(url.toString())) {
                return;
            }

            // A random UUID with its hyphens removed, giving 32 hex characters per report.
            String requestId = UUID.randomUUID().toString().replaceAll("[-]+", "");
            // Elapsed time since onPageStarted; values above 10 minutes are sent as 0. For
            // example, if no page start was recorded, pageStartTime is 0, and an uptime of
            // 3,600,000 ms yields 0 instead of an hour.
            long totalTime = Math.abs(SystemClock.uptimeMillis() - pageStartTime);
            if (totalTime > 600000L) {
                totalTime = 0L;
            }

            // The error wins when both are given. Callers pass only one, so an HTTP error reports
            // its status code and reason, while a network error reports its error code and
            // description.
            if (response != null) {
                statusCode = String.valueOf(response.getStatusCode());
                reasonPhrase = response.getReasonPhrase();
            }

            if (error != null) {
                statusCode = String.valueOf(error.getErrorCode());
                reasonPhrase = String.valueOf(error.getDescription());
            }

            // Without a response, the header lookups below fall back to their defaults: an unknown
            // CDN and a size of 0.
            Map<String, String> headersMap = Optional.ofNullable(response)
                .map(WebResourceResponse::getResponseHeaders)
                .orElse(CommonUtils.newHashMap());

            // The event is filled from the request URL, the current network state, device and app
            // info, and the timing above, then sent immediately.
            HaEventReport reporter = BdEventFactory.createHaEvent(HaEventType.NET_RES_CALL);
            reporter.setRequestId(requestId);
            reporter.setResourcePath(Optional.ofNullable(url.getPath()).orElse(""));
            reporter.setProtocol(url.getScheme());
            reporter.setDomain(Optional.ofNullable(url.getHost()).orElse(""));
            reporter.setCdnFacilitator(headersMap.getOrDefault("dl-from", "unknown"));
            reporter.setNetworkState(NetUtils.getNetworkState(AppContext.getApplication()).getType());
            reporter.setConnectValidated(NetUtils.isNetworkValidated(AppContext.getApplication()) ? "1" : "0");
            reporter.setVersion("1.0");
            reporter.setModel(AppInfoUtils.getInstance().getModel());
            reporter.setLanguage(AppInfoUtils.getInstance().getLanguage());
            reporter.setRomVersion(AppInfoUtils.getInstance().getRomVersion());
            reporter.setAppVersion(DeviceUtils2.getAppVersion());
            reporter.setProbeTime(String.valueOf(System.currentTimeMillis()));
            reporter.setTotalTime(String.valueOf(totalTime));
            reporter.setSize(headersMap.getOrDefault("Content-Length", "0"));
            reporter.setErrorCode(statusCode);
            reporter.setErrorMsg(reasonPhrase);

            reporter.reportNow();
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            super.onFormResubmission(view, dontResend, resend);

            if (externalWebViewClient != null) {
                externalWebViewClient.onFormResubmission(view, dontResend, resend);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);

            if (externalWebViewClient != null) {
                externalWebViewClient.onLoadResource(view, url);
            }
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);

            if (externalWebViewClient != null) {
                externalWebViewClient.onPageCommitVisible(view, url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Saved before super, so the bundle always holds the history of the most recently
            // finished page, ready for restoreState.
            saveState(savedState);
            super.onPageFinished(view, url);

            if (externalWebViewClient != null) {
                externalWebViewClient.onPageFinished(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Start time used by reportLoadResult to compute totalTime.
            pageStartTime = SystemClock.uptimeMillis();

            // Only shows the bar; progress values arrive later through onProgressChanged.
            if (progressBarEnabled) {
                StringUtils.setVisible(progressBar, true);
            }

            if (externalWebViewClient != null) {
                externalWebViewClient.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);

            if (externalWebViewClient != null) {
                externalWebViewClient.onReceivedClientCertRequest(view, request);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            // Null arguments are dropped without calling super, reporting or forwarding.
            if (view == null || request == null || error == null) {
                return;
            }

            super.onReceivedError(view, request, error);
            // Network-level failure, reported with the error's code and description.
            reportLoadResult(request, null, error);

            if (externalWebViewClient != null) {
                externalWebViewClient.onReceivedError(view, request, error);
            }
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host,
                                              String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);

            if (externalWebViewClient != null) {
                externalWebViewClient.onReceivedHttpAuthRequest(view, handler, host, realm);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                        WebResourceResponse error) {
            if (view == null || request == null || error == null) {
                return;
            }

            super.onReceivedHttpError(view, request, error);
            // HTTP status error, reported with the response's status code and reason phrase.
            reportLoadResult(request, error, null);

            if (externalWebViewClient != null) {
                externalWebViewClient.onReceivedHttpError(view, request, error);
            }
        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm,
                                           @Nullable String account, String args) {
            super.onReceivedLoginRequest(view, realm, account, args);

            if (externalWebViewClient != null) {
                externalWebViewClient.onReceivedLoginRequest(view, realm, account, args);
            }
        }

        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (handler == null || error == null || view == null) {
                return;
            }

            Logger.i("onReceivedSslError, will handle by Aegis WebViewSSLCheck");

            // Original URL of the view, passed to the listener and not used in the decision.
            String url = view.getOriginalUrl();

            Application application = AppContext.getApplication();

            LogsUtil.i("WebViewSSLCheck", " error type : " + error.getPrimaryError() + " , cn is : "
                + error.getCertificate().getIssuedTo().getCName());

            SslCertificate cert = error.getCertificate();
            // The raw certificate bytes are read from the bundle that SslCertificate.saveState
            // writes under x509-certificate and are parsed as X.509. If the bytes are missing or
            // fail to parse, certificate stays null.
            Bundle bundle = SslCertificate.saveState(cert);
            byte[] bytes = bundle.getByteArray("x509-certificate");
            X509Certificate certificate = null;

            if (bytes != null) {
                try {
                    CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
                    certificate = (X509Certificate) certFactory.generateCertificate(
                        new ByteArrayInputStream(bytes));
                } catch (CertificateException exception) {
                    LogsUtil.e("b", "exception", exception);
                }
            }

            RootCertificateLoader rootCertificateManager =
                new RootCertificateLoader(application);
            // Local root certificate whose public key must have signed the server certificate.
            X509Certificate localCertificate = rootCertificateManager.getRootCertificate();

            String messageStr = "checkServerCertificateNew: error certificate is : " + certificate;

            PublicKey key = localCertificate.getPublicKey();
            boolean calValidation = true;

            // The server certificate must be signed by the local root and both must be currently valid
            try {
                // Throws on a bad signature. With a null certificate from above it throws
                // NullPointerException, which the last catch handles, so the load is cancelled.
                certificate.verify(key);

                // Root first, then the server certificate; the loop stops at the first one that is
                // expired or not yet valid.
                X509Certificate[] certs = new X509Certificate[2];
                certs[0] = localCertificate;
                certs[1] = certificate;
                Date cdate = new Date();

                boolean certFlag = true;

                for (int i = 0; i < certs.length; ++i) {
                    try {
                        certs[i].checkValidity(cdate);
                    } catch (CertificateExpiredException | CertificateNotYetValidException ce) {
                        LogsUtil.e("b", "verifyCertificateDate: exception : " + ce.getMessage());
                        certFlag = false;
                        break;
                    } catch (Exception e) {
                        LogsUtil.e("b", "verifyCertificateDate : exception : " + e.getMessage());
                        certFlag = false;
                        break;
                    }
                }
                if (!certFlag) {
                    LogsUtil.e("b", "verify: date not right");
                    calValidation = false;
                }
            } catch (CertificateException ce) {
                LogsUtil.e("b", "verify: publickey CertificateException " + ce.getMessage());
                calValidation = false;
            } catch (InvalidKeyException ike) {
                LogsUtil.e("b", "verify: publickey InvalidKeyException " + ike.getMessage());
                calValidation = false;
            } catch (NoSuchAlgorithmException nsae) {
                LogsUtil.e("b", "verify: publickey NoSuchAlgorithmException " + nsae.getMessage());
                calValidation = false;
            } catch (NoSuchProviderException nspe) {
                LogsUtil.e("b", "verify: publickey NoSuchProviderException " + nspe.getMessage());
                calValidation = false;
            } catch (SignatureException se) {
                LogsUtil.e("b", "verify: publickey SignatureException " + se.getMessage());
                calValidation = false;
            } catch (Exception e) {
                LogsUtil.e("b", "verify: Exception " + e.getMessage());
                calValidation = false;
            }

            // Only an untrusted chain may be accepted; the host name must still match
            if (error.getPrimaryError() != SslError.SSL_UNTRUSTED
                || error.hasError(SslError.SSL_IDMISMATCH)) {
                LogsUtil.e("b", "verify: ssl error not allowed " + error.getPrimaryError());
                calValidation = false;
            }

            // Proceeding lets WebView continue with the page. The listener is told only when an
            // Application is available.
            if (calValidation) {
                LogsUtil.i("WebViewSSLCheck", "checkServerCertificateNew: proceed");
                handler.proceed();

                if (application != null && sslErrorListener != null) {
                    sslErrorListener.onProceed(application, url);
                }
            } else {
                // For example, an SSL_UNTRUSTED error whose certificate verifies against the root
                // but has expired ends here, and the listener's onCancel shows the error page.
                LogsUtil.e("WebViewSSLCheck", "checkServerCertificateNew: cancel");
                handler.cancel();

                if (application != null && sslErrorListener != null) {
                    sslErrorListener.onCancel(application, url);
                }
            }
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // The dead WebView is detached and destroyed, then restoreState builds a fresh one at
            // index 0 and replays savedState. Returning true tells WebView the app handled the
            // crash, so the app process is not killed.
            Optional.ofNullable(view).ifPresent(dead -> {
                TipsWebView.this.removeView(dead);
                dead.destroy();
            });
            TipsWebView.restoreState(TipsWebView.this);
            return true;
        }

        @Override
        public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType,
                                      SafeBrowsingResponse callback) {
            super.onSafeBrowsingHit(view, request, threatType, callback);

            if (externalWebViewClient != null) {
                externalWebViewClient.onSafeBrowsingHit(view, request, threatType, callback);
            }
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);

            if (externalWebViewClient != null) {
                externalWebViewClient.onScaleChanged(view, oldScale, newScale);
            }
        }

        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            super.onUnhandledKeyEvent(view, event);

            if (externalWebViewClient != null) {
                externalWebViewClient.onUnhandledKeyEvent(view, event);
            }
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // No default handling here. A null result lets WebView load the resource itself; any
            // response from the external client replaces it.
            return Optional.ofNullable(externalWebViewClient)
                .map(client -> client.shouldInterceptRequest(view, request))
                .orElse(null);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // A null request is blocked outright.
            if (request == null) {
                return true;
            }

            // The external client has first say. If it returns true, WebView does not load the
            // URL; otherwise the default decides.
            if (externalWebViewClient != null
                && externalWebViewClient.shouldOverrideUrlLoading(view, request)) {
                return true;
            }

            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    /**
     * Handles progress and full-screen video itself and passes every other event to
     * externalChromeClient. Boolean callbacks return true as soon as the external client claims
     * them.
     */
    private class ForwardingWebChromeClient extends WebChromeClient {
        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);

            if (externalChromeClient != null) {
                externalChromeClient.onCloseWindow(window);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage message) {
            // Null messages count as handled.
            if (message == null) {
                return true;
            }

            if (externalChromeClient != null && externalChromeClient.onConsoleMessage(message)) {
                return true;
            }

            return super.onConsoleMessage(message);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean dialog, boolean user,
                                      Message resultMsg) {
            if (externalChromeClient != null
                && externalChromeClient.onCreateWindow(view, dialog, user, resultMsg)) {
                return true;
            }

            return super.onCreateWindow(view, dialog, user, resultMsg);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();

            if (externalChromeClient != null) {
                externalChromeClient.onGeolocationPermissionsHidePrompt();
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);

            if (externalChromeClient != null) {
                externalChromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();

            // Leaves full screen only when the feature is on; the external client is notified
            // either way.
            if (fullScreenEnabled) {
                hideCustomView();
            }

            if (externalChromeClient != null) {
                externalChromeClient.onHideCustomView();
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            if (externalChromeClient != null
                && externalChromeClient.onJsAlert(view, url, message, result)) {
                return true;
            }

            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            if (externalChromeClient != null
                && externalChromeClient.onJsBeforeUnload(view, url, message, result)) {
                return true;
            }

            return super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            if (externalChromeClient != null
                && externalChromeClient.onJsConfirm(view, url, message, result)) {
                return true;
            }

            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                                  JsPromptResult result) {
            if (externalChromeClient != null
                && externalChromeClient.onJsPrompt(view, url, message, defaultValue, result)) {
                return true;
            }

            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            super.onPermissionRequest(request);

            if (externalChromeClient != null) {
                externalChromeClient.onPermissionRequest(request);
            }
        }

        @Override
        public void onPermissionRequestCanceled(PermissionRequest request) {
            super.onPermissionRequestCanceled(request);

            if (externalChromeClient != null) {
                externalChromeClient.onPermissionRequestCanceled(request);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // The helper receives every progress value from 0 to 100 while the bar is enabled.
            if (progressBarEnabled) {
                ProgressBarAnimHelper.interceptWebViewProgressChange(progressBar, newProgress);
            }

            if (externalChromeClient != null) {
                externalChromeClient.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);

            if (externalChromeClient != null) {
                externalChromeClient.onReceivedIcon(view, icon);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            if (externalChromeClient != null) {
                externalChromeClient.onReceivedTitle(view, title);
            }
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);

            if (externalChromeClient != null) {
                externalChromeClient.onReceivedTouchIconUrl(view, url, precomposed);
            }
        }

        @Override
        public void onRequestFocus(WebView view) {
            super.onRequestFocus(view);

            if (externalChromeClient != null) {
                externalChromeClient.onRequestFocus(view);
            }
        }

        @Override
        public void onShowCustomView(View container, WebChromeClient.CustomViewCallback callback) {
            // A null view or callback is dropped before super runs and before the external client
            // sees it.
            if (container == null || callback == null) {
                return;
            }

            super.onShowCustomView(container, callback);

            // The custom view is taken over only when full screen is enabled; otherwise the
            // external client alone decides what to do with it.
            if (fullScreenEnabled) {
                showCustomView(TipsWebView.this, container, callback);
            }

            if (externalChromeClient != null) {
                externalChromeClient.onShowCustomView(container, callback);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback,
                                         FileChooserParams params) {
            if (externalChromeClient != null
                && externalChromeClient.onShowFileChooser(view, callback, params)) {
                return true;
            }

            return super.onShowFileChooser(view, callback, params);
        }
    }

    /**
     * Loads only in test mode, for file URLs flagged by setUrl, or for privacy and terms pages.
     * Every other URL, and any allowed URL that URLUtil rejects as invalid, shows the error page
     * instead. fileUrlLoaded comes from the last setUrl call, and file access is switched on only
     * when that flag is set.
     */
    private void loadUrlIfAllowed(String url) {
        if (TestModeFlag.isTestMode() || fileUrlLoaded || isPrivacyPage(url)) {
            getSettings().setAllowFileAccess(fileUrlLoaded);
            if (!URLUtil.isValidUrl(url)) {
                showErrorPage();
                return;
            }

            // Posted to the WebView and re-checked there, because the field may be null by then;
            // HTTP_HEADERS go with the request.
            webView.post(
                () -> Optional.ofNullable(webView)
                    .ifPresent(view -> view.loadUrl(url, HTTP_HEADERS)));
            return;
        }

        showErrorPage();
    }

    /** Set video fullScreen. */
    public void setVideoFullScreen(boolean full) {
        // Has no effect until showCustomView has found an overlay in the custom view.
        Optional.ofNullable(customViewOverlay)
            .ifPresent(overlay -> overlay
                .setVisibility(full ? GONE : VISIBLE));
    }

    /**
     * Static helper used by the chrome client; container is the view whose full-screen state it
     * edits.
     */
    static void showCustomView(TipsWebView container, View view,
                               WebChromeClient.CustomViewCallback callback) {
        // A second custom view while one is shown is refused at once by telling the WebView it was
        // hidden. So is any custom view on a device where full screen is disabled.
        if (container.fullScreenView != null) {
            callback.onCustomViewHidden();
            return;
        }

        if (DeviceUtils.isFullScreenDisabled(container.getContext())) {
            callback.onCustomViewHidden();
            return;
        }

        // Stored so that hideCustomView and handleFullScreenAction can reach them later.
        container.fullScreenView = view;
        container.customViewCallback = callback;

        if (view instanceof FrameLayout) {
            FrameLayout frameLayout = (FrameLayout) view;
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            // With attachToRoot true, inflate returns the frame itself. The lookups below
            // therefore search the whole custom view, including the newly added close button
            // layout.
            View button = inflater.inflate(R.layout.video_close_button, frameLayout, true);
            View back = button.findViewById(R.id.video_close_icon);
            // The touch interceptor is looked up in the custom view and stays null if the layout
            // lacks it.
            container.customViewOverlay = container.fullScreenView
                .findViewById(R.id.touch_interceptor_view);
            // Both the close icon and the exit text return to the normal page; either may be
            // missing.
            if (back != null) {
                back.setOnClickListener(v -> container.hideCustomView());
            }
            View exitFullScreen = button.findViewById(R.id.tv_full_screen_close);
            if (exitFullScreen != null) {
                exitFullScreen.setOnClickListener(v -> container.hideCustomView());
            }
            // When DeviceUtils reports that an offset is needed, the exit control is shifted by
            // it.
            if (DeviceUtils.needsCloseButtonOffset()) {
                StringUtils.applyOffset(exitFullScreen, DeviceUtils.getCloseButtonOffset());
            }
        }

        // Goes through the overridden setBackgroundColor, so it is the inner WebView that turns
        // black.
        container.setBackgroundColor(Color.BLACK);
        // Posted, so the activity enters full screen after this callback returns. Only a
        // BaseActivity context can do it.
        container.post(() -> Optional.ofNullable(container.getContext())
            .filter(BaseActivity.class::isInstance)
            .map(BaseActivity.class::cast)
            .ifPresent(container::enableFullScreen));
    }

    /**
     * Builds a new WebView with fresh forwarding clients at index 0, then restores the history
     * saved at the last onPageFinished.
     */
    static void restoreState(TipsWebView webView) {
        webView.createWebView();

        if (webView.savedState != null) {
            webView.webView.restoreState(webView.savedState);
        }
    }

    /**
     * Resets the background to the theme's colorBackground (0 if missing) even when no custom view
     * is shown. It then hides the view, tells the WebView through the callback and lets a
     * BaseActivity leave full screen.
     */
    private void hideCustomView() {
        setBackgroundColor(DeviceUtils3.getAttrColor(getContext(), android.R.attr.colorBackground, 0));

        if (fullScreenView == null) {
            return;
        }

        fullScreenView.setVisibility(View.GONE);
        Optional.ofNullable(customViewCallback)
            .ifPresent(WebChromeClient.CustomViewCallback::onCustomViewHidden);

        Optional.ofNullable(getContext())
            .filter(BaseActivity.class::isInstance)
            .map(BaseActivity.class::cast)
            .ifPresent(baseActivity -> baseActivity.disableFullscreen(fullScreenView));

        // Cleared last so that disableFullscreen above still receives the view, and so that a
        // later showCustomView is accepted.
        fullScreenView = null;
    }

    /**
     * Plain substring match anywhere in the URL, so paths or query strings containing these names
     * match too.
     */
    private boolean isPrivacyPage(String url) {
        return StringUtils.contains(url, "privacy-statement.htm")
            || StringUtils.contains(url, "terms.htm")
            || StringUtils.contains(url, "PrivacyStatement.html");
    }

    /** Asks the page to scroll smoothly back to its start. */
    public void scrollToStart() {
        // Skipped when the device disables it or when setScrollToStartEnabled(false) was called.
        // Otherwise the page is asked, through NATIVE_OPERATE_DOM, to scroll its document smoothly
        // back to the start.
        if (!DeviceUtils.isScrollToStartDisabled(getContext()) && scrollToStartEnabled) {
            NativeOperate operation = new NativeOperate();
            operation.setOperate("scrollToStartSmoothly");
            operation.setDomType("document");
            callJsWithEvent(AppEvent.NATIVE_OPERATE_DOM, operation);
        }
    }

    /** Whether HTML5 videos may be shown full screen. */
    public void setFullScreenEnabled(boolean enabled) {
        fullScreenEnabled = enabled;
    }

    /** Whether the loading progress bar is shown. */
    public void setProgressBarEnabled(boolean enabled) {
        // Also shows or hides the bar at once, so enabling it shows the bar even before the next
        // page start.
        progressBarEnabled = enabled;
        StringUtils.setVisible(progressBar, enabled);
    }

    @Override
    public Set<String> getAllSupportActions() {
        // Returns an empty set once the bridge is gone.
        return getJsBridge()
            .map(TipsJsBridge::getAllSupportActions)
            .orElse(CommonUtils.newHashSet());
    }

    /**
     * Requires a live WebView, as goBack does; webView is null after onDestroy.
     */
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    /**
     * Hands the current custom view to the activity; showCustomView calls this through a posted
     * task.
     */
    public void enableFullScreen(BaseActivity baseActivity) {
        baseActivity.enableFullScreen(fullScreenView);
    }

    public void goBack() {
        webView.goBack();
    }

    /** Set WebChromeClient. */
    public void setWebChromeClient(WebChromeClient client) {
        externalChromeClient = client;
    }

    /** Set WebViewClient. */
    public void setWebViewClient(WebViewClient client) {
        // A null client is ignored and the previous one stays, whereas setWebChromeClient accepts
        // null.
        if (client == null) {
            return;
        }

        externalWebViewClient = client;
    }

    /** Apply to WebView. */
    public void applyToWebView(Consumer<View> consumer) {
        // The consumer receives the inner WebView, which is null after onDestroy.
        consumer.accept(webView);
    }

    /** Load url if allowed. */
    public void setUrl(String url) {
        // Empty input clears the file flag and loads nothing.
        if (StringUtils.isEmpty(url)) {
            fileUrlLoaded = false;
            return;
        }

        fileUrlLoaded = url.toUpperCase(Locale.ENGLISH).startsWith("FILE://");

        // Test mode and privacy pages skip the legal check. Other URLs wait until the legal
        // provider reports agreement and are then passed to loadUrlIfAllowed, which applies its
        // own rules. Without a provider nothing is loaded, and a failure only logs a warning.
        if (TestModeFlag.isTestMode() || isPrivacyPage(url)) {
            loadUrlIfAllowed(url);
            return;
        }

        CommonUtils.getLegalProvider()
            .ifPresent(provider -> provider.isAgreed().subscribe(() -> loadUrlIfAllowed(url), error -> Logger.w("legal not agreed")));
    }

    /**
     * Applies the same gate as setUrl's final step, but without the legal check and without
     * updating fileUrlLoaded.
     */
    public void loadUrl(String url) {
        loadUrlIfAllowed(url);
    }

    /**
     * Writes the WebView's back and forward state into the given bundle; null is ignored.
     */
    public void saveState(Bundle outState) {
        if (outState != null) {
            webView.saveState(outState);
        }
    }

    /** Sets loadingPageCallback. */
    public void setLoadingPageCallback(Consumer<View> consumer) {
        loadingPageCallback = consumer;
    }

    /** Sets otherPageCallback. */
    public void setOtherPageCallback(Consumer<View> consumer) {
        otherPageCallback = consumer;
    }

    /** Sets errorPageCallback. */
    public void setErrorPageCallback(Consumer<View> consumer) {
        errorPageCallback = consumer;
    }

    /** Sets successPageCallback. */
    public void setSuccessPageCallback(Consumer<View> consumer) {
        successPageCallback = consumer;
    }

    /** Sets errorClickListener. */
    public void setErrorClickListener(View.OnClickListener listener) {
        errorClickListener = listener;
    }

    /** Sets whether a status bar click scrolls the page back to its start. */
    public void setScrollToStartEnabled(boolean enabled) {
        scrollToStartEnabled = enabled;
    }

    /**
     * The int is converted by EmptyPageType.format and shown with its button visible.
     */
    public void setEmptyPageType(int type) {
        if (emptyPageView == null) {
            return;
        }

        emptyPageView.setPageType(EmptyPageView.EmptyPageType.format(type), true);
    }

    /** Turns forced dark rendering of the page on or off. */
    public void setForceDarkEnabled(boolean enabled) {
        // Not applied when CommonUtils' legacy check is true. createWebView sets this from
        // DeviceUtils3.isDarkMode, so a WebView rebuilt after a renderer crash starts from that
        // value again.
        if (CommonUtils.isLegacyEmui()) {
            return;
        }

        getSettings().setForceDark(
            enabled ? WebSettings.FORCE_DARK_ON : WebSettings.FORCE_DARK_OFF);
    }

    /**
     * Without this call the lifecycle methods below never run. The status bar listener is then
     * never registered and onDestroy's cleanup does not happen on its own.
     */
    public void bindLifecycle(Lifecycle lifecycle) {
        if (lifecycle == null) {
            Logger.i("lifecycle is null,WebView no bind lifecycle,Possible memory leak");
            return;
        }

        lifecycle.addObserver(this);
        // The bridge is bound to the same lifecycle.
        Optional.ofNullable(jsBridge).ifPresent(bridge -> bridge
            .bindLifeCycle(lifecycle));
    }

    @Override
    public void enableJsModule(JsModule... modules) {
        // Ignored after onDestroy has cleared the bridge.
        if (jsBridge == null) {
            return;
        }

        jsBridge.enableJsModule(modules);
    }

    /** setUserActionCallback. */
    public void setUserActionCallback(UserActionCallback callback) {
        // Only registers the callback with the bridge and does nothing after onDestroy; the two
        // request methods below work the same way.
        Optional.ofNullable(jsBridge).ifPresent(bridge -> {
            bridge.addUserActionCallback(callback);
        });
    }

    /** Requests document info from the page. */
    public void requestDocumentInfo(DocumentInfoCallback callback) {
        Optional.ofNullable(jsBridge).ifPresent(bridge -> {
            bridge.addDocumentInfoCallback(callback);
        });
    }

    /** Requests the JS completion state of the page. */
    public void requestJsComplete(JsCompleteCallback callback) {
        Optional.ofNullable(jsBridge).ifPresent(bridge -> {
            bridge.addJsCompleteCallback(callback);
        });
    }

    /** FullScreenAction, Trigger full-screen HTML5 video. */
    public void handleFullScreenAction(UserAction action) {
        // Acts only on a full-screen action, while full screen is enabled and the context is a
        // BaseActivity; the video's aspect ratio picks the layout.
        if (action != null && fullScreenEnabled
            && StringUtils.isEqual(action.getId(), "full-screen")) {
            Context activityContext = getContext();
            if (activityContext instanceof BaseActivity) {
                try {
                    // Reads both sizes from the action's arguments. Any failure here is logged and
                    // the action is dropped.
                    int videoHeight = action.getArgs().get("videoHeight").getAsInt();
                    int videoWidth = action.getArgs().get("videoWidth").getAsInt();
                    BaseActivity baseActivity = (BaseActivity) activityContext;
                    // Width strictly greater than height means landscape: 1920 x 1080 goes
                    // landscape, while 1080 x 1920 and a square 720 x 720 go portrait. The call is
                    // posted, so the activity works on fullScreenView after the current event.
                    if (videoWidth > videoHeight) {
                        post(() -> baseActivity.handleLandscapeVideoView(fullScreenView));
                    } else {
                        post(() -> baseActivity.handlePortraitVideoView(fullScreenView));
                    }
                } catch (UnsupportedOperationException e) {
                    Logger.e("get video width or height UnsupportedOperationException");
                } catch (Exception e) {
                    Logger.e("get video width or height Exception");
                }
            }
        }
    }

    /** Whether the current url is a file:// url. */
    public boolean isFileUrl() {
        return fileUrlLoaded;
    }

    /**
     * The WebView becomes VISIBLE and the empty page INVISIBLE, then the success callback receives
     * the WebView.
     */
    public void showWebView() {
        webView.setVisibility(View.VISIBLE);
        Optional.ofNullable(emptyPageView).ifPresent(view -> view.setVisibility(View.INVISIBLE));
        Optional.ofNullable(successPageCallback).ifPresent(this::applyToWebView);
    }

    /**
     * Sets the type and button before making the page visible.
     */
    private static void showEmptyPage(EmptyPageView view, EmptyPageView.EmptyPageType type, boolean buttonVisible) {
        view.setPageType(type, buttonVisible);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * FAILURE with its button, which routes taps to errorClickListener. The WebView is made GONE,
     * so it takes no space and no touches.
     */
    public void showErrorPage() {
        Optional.ofNullable(emptyPageView).ifPresent(view -> showEmptyPage(view, EmptyPageView.EmptyPageType.FAILURE, true));
        webView.setVisibility(View.GONE);
        Optional.ofNullable(errorPageCallback).ifPresent(consumer -> consumer.accept(emptyPageView));
    }

    /**
     * NO_DATA without a button serves as the loading state.
     */
    public void showLoadingPage() {
        Optional.ofNullable(emptyPageView).ifPresent(view -> showEmptyPage(view, EmptyPageView.EmptyPageType.NO_DATA, false));
        webView.setVisibility(View.GONE);
        Optional.ofNullable(loadingPageCallback).ifPresent(consumer -> consumer.accept(emptyPageView));
    }

    /**
     * NO_NETWORK with a button. Taps on it do not reach errorClickListener, which only fires for
     * FAILURE.
     */
    public void showOtherPage() {
        Optional.ofNullable(emptyPageView).ifPresent(view -> showEmptyPage(view, EmptyPageView.EmptyPageType.NO_NETWORK, true));
        webView.setVisibility(View.GONE);
        Optional.ofNullable(otherPageCallback).ifPresent(consumer -> consumer.accept(emptyPageView));
    }

    /** Returns the settings of the web view. */
    @NonNull
    public WebSettings getSettings() {
        // Settings of the current WebView; after a renderer crash this is the new instance.
        return webView.getSettings();
    }

    @NonNull
    public WebView getWebView() {
        return webView;
    }

    public Optional<TipsJsBridge> getJsBridge() {
        return Optional.ofNullable(jsBridge);
    }

    /** Handle touch event. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The gesture detector sees each event before normal dispatch but cannot consume it; the
        // return value comes only from super.
        Optional.ofNullable(gestureDetector).ifPresent(gesture -> gesture.onTouchEvent(event));
        return super.dispatchTouchEvent(event);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        // Loads runtime info into the bridge when the context is an Activity, then injects this
        // view into the bridge again.
        Optional.ofNullable(getContext())
            .filter(Activity.class::isInstance)
            .map(Activity.class::cast)
            .ifPresent(activity -> JsInitInfoManager.getInstance()
                .loadRuntimeInfo(jsBridge, activity));
        getJsBridge().ifPresent(bridge -> bridge.injectNativeObject(this));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Status bar taps scroll the page only between onStart and onStop.
        StatusBarClickReceiver.addListener(statusBarClickListener);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        StatusBarClickReceiver.removeListener(statusBarClickListener);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Teardown runs in this order: gestures, bridge, progress animation, this view's
        // attachment, then the WebView. The bridge is cleared and nulled early, so later JS calls
        // become no-ops.
        gestureDetector = null;

        getJsBridge().ifPresent(bridge -> {
            bridge.removeAllCallbacks();
            bridge.clearBridge();
            jsBridge = null;
        });

        ProgressBarAnimHelper.cancelProgressBarAnimator(progressBar);
        getJsBridge().ifPresent(TipsJsBridge::removeAllCallbacks);

        // Detaches this frame from its parent before the WebView is destroyed.
        Optional.ofNullable(getParent())
            .filter(ViewGroup.class::isInstance)
            .map(ViewGroup.class::cast)
            .ifPresent(view -> view.removeView(TipsWebView.this));

        // A second call finds webView null and stops here.
        if (webView == null) {
            return;
        }

        // The WebView is detached, its loading stopped, JavaScript turned off and history cleared
        // before destroy. The field is then nulled, so posted tasks see that the view is gone.
        Optional.ofNullable(webView.getParent())
            .filter(ViewGroup.class::isInstance)
            .map(ViewGroup.class::cast)
            .ifPresent(group -> group.removeView(webView));
        webView.stopLoading();
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearHistory();
        webView.removeAllViews();
        webView.destroy();
        webView = null;
    }

    /**
     * Creates a WebView on this view's context that fills the frame. Unless CommonUtils' legacy
     * check is true, it applies dark mode from the system. It then sets the themed gray background
     * (transparent if missing), installs new forwarding clients and enables JavaScript. The
     * constructor and restoreState both use it.
     */
    private void createWebView() {
        webView = new WebView(getContext());
        LayoutParams webViewLayoutParams =
            new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webViewLayoutParams);

        if (!CommonUtils.isLegacyEmui()) {
            boolean darkMode = DeviceUtils3.isDarkMode(getContext());
            getSettings().setForceDark(darkMode ? WebSettings.FORCE_DARK_ON : WebSettings.FORCE_DARK_OFF);
        }

        // setBackgroundColor here is the override, which posts to the WebView; the direct call
        // after it applies the color at once.
        int bgColor = DeviceUtils3.getAttrColor(getContext(), R.attr.androidTips_common_baseGray14, Color.TRANSPARENT);
        setBackgroundColor(bgColor);
        webView.setBackgroundColor(bgColor);

        ForwardingWebViewClient webViewClient = new ForwardingWebViewClient();
        ForwardingWebChromeClient chromeClient = new ForwardingWebChromeClient();
        // Each call installs fresh client instances, so pageStartTime restarts with every WebView.
        Optional.ofNullable(webView)
            .map(view -> {
                view.setWebViewClient(webViewClient);
                view.setWebChromeClient(chromeClient);
                return view.getSettings();
            })
            .ifPresent(settings -> settings.setJavaScriptEnabled(true));
        // Always added at index 0, below the empty page view and the progress bar.
        addView(webView, 0);
    }

}
