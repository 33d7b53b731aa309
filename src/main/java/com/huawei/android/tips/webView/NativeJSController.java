package com.huawei.android.tips.webView;

import android.text.TextUtils;

import com.huawei.android.tips.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The controller,JS to native
 */
public class NativeJSController {

    /**
     * The content of the log header
     */
    protected static final String TAG = NativeJSController.class.getSimpleName();

    private Map<String, CallHandler> dispatchActionMap = new HashMap<String, CallHandler>();

    /**
     * Add the JS event to deal with
     *
     * @param mark    The JS event identification
     * @param handler a handler object
     */
    public void addDispatchAction(String mark, CallHandler handler) {
        // Keys are stored lower-cased so that lookup in getDispatchHandle matches regardless of
        // case.
        dispatchActionMap.put(toLowerCase(mark), handler);
    }

    /**
     * Handle events that JS calls the native
     *
     * @param url JS URL to be called
     * @return the boolean value
     */
    public boolean shouldOverrideUrlLoadingHandle(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        // Only the text before the first colon picks the handler. For example, "share:a%20b" gives
        // the key "share:" and the data "a b", so handlers must be registered with the trailing
        // colon.
        String[] urlSplit = url.split(":");
        // A URL made only of colons splits to an empty array.
        if (urlSplit.length < 1) {
            return true;
        }
        String methodName = urlSplit[0] + ":";
        String urlData = "";
        if (urlSplit.length > 1) {
            urlData = url.substring(methodName.length());
            if (!TextUtils.isEmpty(urlData)) {
                // Escaping '+' first keeps it literal, because the decoder would otherwise turn it
                // into a space.
                urlData = urlData.replaceAll("\\+", "%2B");
                try {
                    urlData = URLDecoder.decode(urlData, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    // On failure the data is passed on still percent-encoded.
                    LogUtils.e(TAG, e.getMessage());
                } catch (IllegalArgumentException e) {
                    LogUtils.e(TAG, e.getMessage());
                }
            }
        }
        CallHandler callHandler = getDispatchHandle(methodName);
        if (callHandler == null) {
            // Unknown prefixes return false so the WebView loads the URL itself.
            return false;
        }
        callHandler.handle(urlData);
        return true;
    }

    private String toLowerCase(String keyName) {
        if (TextUtils.isEmpty(keyName)) {
            return keyName;
        }
        return keyName.toLowerCase(Locale.getDefault());
    }

    private CallHandler getDispatchHandle(String actionId) {
        String actionKey = toLowerCase(actionId);
        if (dispatchActionMap.containsKey(actionKey)) {
            return dispatchActionMap.get(actionKey);
        } else {
            return null;
        }
    }

}
