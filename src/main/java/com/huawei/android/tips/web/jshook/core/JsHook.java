package com.huawei.android.tips.web.jshook.core;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.huawei.android.tips.utils.LogUtils;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The JSON message channel between a page and the app. The page calls
 * {@code window.tipsJsHook.callNative(json)} and gets the app's answer back at once; the app sends
 * messages to the page through {@code window.onNativeMessage(json)}. Every message is a JSON object
 * {"code": int, "data": ...}. Made by {@link JsHookFactory}.
 */
public final class JsHook {
    /**
     * Handles one message of the page and returns the answer ("{}" when it is not its code).
     */
    public interface JsCallHandler {
        /**
         * Handles a message of the page.
         *
         * @param message JSON text sent by the page
         * @return JSON answer, "{}" when the handler does not take this message
         */
        String onJsCall(String message);
    }

    /**
     * Name of the object the page sees.
     */
    static final String NATIVE_OBJECT_NAME = "tipsJsHook";

    private static final String TAG = "JsHook";

    private static final String EMPTY_JSON = "{}";

    private final WeakReference<WebView> webViewRef;

    private final List<JsCallHandler> handlers = new CopyOnWriteArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile boolean connected;

    JsHook(WebView webView) {
        this.webViewRef = new WeakReference<>(webView);
        webView.addJavascriptInterface(new NativeObject(), NATIVE_OBJECT_NAME);
    }

    /**
     * Adds a handler of the page's messages. Several parts of a screen (comment, video, window
     * state) share one hook: a message goes to the handlers in the order they were set, and the
     * first answer that is not "{}" is returned to the page.
     *
     * @param handler handler, null is ignored
     */
    public void setJsCallHandler(JsCallHandler handler) {
        if (handler != null) {
            handlers.add(handler);
        }
    }

    /**
     * Sends a JSON message to the page, on the WebView's thread. Nothing happens once the WebView
     * is gone.
     *
     * @param json message
     */
    public void sendToJs(String json) {
        if (json == null) {
            return;
        }
        final String script = "window.onNativeMessage&&window.onNativeMessage("
                + JSONObject.quote(json) + ")";
        mainHandler.post(() -> {
            WebView webView = webViewRef.get();
            if (webView != null) {
                webView.evaluateJavascript(script, null);
            }
        });
    }

    /**
     * Whether the loaded page has called the app through this hook since the last reset.
     *
     * @return true once the page has spoken
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * Forgets that the page has spoken, e.g. before the page is loaded again.
     */
    public void resetConnection() {
        connected = false;
    }

    /**
     * The WebView this hook belongs to.
     *
     * @return the WebView, null once it was collected
     */
    public WebView getWebView() {
        return webViewRef.get();
    }

    String dispatch(String message) {
        connected = true;
        for (JsCallHandler handler : handlers) {
            String answer;
            try {
                answer = handler.onJsCall(message);
            } catch (RuntimeException e) {
                LogUtils.error("js call handler failed: {}", e.getClass().getSimpleName());
                continue;
            }
            if (answer != null && !EMPTY_JSON.equals(answer.trim())) {
                return answer;
            }
        }
        return EMPTY_JSON;
    }

    /**
     * The object the page calls (public, so that the WebView may call its method).
     */
    public final class NativeObject {
        /**
         * A message of the page.
         *
         * @param message JSON text
         * @return the app's answer
         */
        @JavascriptInterface
        public String callNative(String message) {
            LogUtils.i(TAG, "callNative");
            return dispatch(message);
        }
    }
}
