package com.huawei.android.tips.web.jshook;

import android.content.Context;
import android.webkit.WebView;

import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.UiUtils;
import com.huawei.android.tips.web.jshook.core.JsHook;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

/**
 * Keeps a page told about the app's state through its {@link JsHook}: the network came back
 * ({"code":10501,"data":{"netState":n}}), the page's offline package is ready ({"code":10502}).
 * Made with {@link JsHookBuilder} or directly.
 */
public final class JsHookHelper {
    /**
     * Message to the page: the network is back.
     */
    static final int CODE_NET_CONNECTED = 10501;

    /**
     * Message to the page: its offline resources are ready.
     */
    static final int CODE_RESOURCE_READY = 10502;

    private static final String TAG = "JsHookHelper";

    private final Context context;

    private final JsHook jsHook;

    private String connectedUrl;

    /**
     * Helper of a page.
     *
     * @param context screen
     * @param jsHook  the page's hook
     */
    public JsHookHelper(Context context, JsHook jsHook) {
        this.context = context.getApplicationContext();
        this.jsHook = Objects.requireNonNull(jsHook, "jsHook");
    }

    /**
     * Whether the loaded page has spoken to the app through its hook.
     *
     * @return true when the page's script runs and listens
     */
    public boolean isActive() {
        return jsHook.isConnected();
    }

    /**
     * Tells the page that the network is back.
     */
    public void onNetConnected() {
        JSONObject data = new JSONObject();
        try {
            data.put("netState", UiUtils.getNetWorkState(context));
        } catch (JSONException e) {
            LogUtils.e(TAG, "netState not put");
        }
        send(CODE_NET_CONNECTED, data);
    }

    /**
     * Tells the page that its offline resources are ready.
     */
    public void notifyResourceReady() {
        send(CODE_RESOURCE_READY, new JSONObject());
    }

    /**
     * Checks the page again, e.g. when the screen comes back: a page loaded anew since it last
     * spoke counts as not active until it speaks again.
     */
    public void refresh() {
        WebView webView = jsHook.getWebView();
        String url = webView == null ? null : webView.getUrl();
        if (connectedUrl != null && !Objects.equals(url, connectedUrl)) {
            jsHook.resetConnection();
        }
        connectedUrl = url;
    }

    private void send(int code, JSONObject data) {
        try {
            jsHook.sendToJs(new JSONObject().put("code", code).put("data", data).toString());
        } catch (JSONException e) {
            LogUtils.e(TAG, "message not built");
        }
    }
}
