package com.huawei.android.tips.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.android.tips.common.utils.JumpUtils;
import com.huawei.android.tips.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/**
 * The app links of the older pages ("open the app", "can I jump"): a link is an intent URI
 * ("intent:…;package=…;end" or "android-app://…") checked and opened through
 * {@link JumpUtils}.
 */
public final class ModelUtils {
    private static final String TAG = "ModelUtils";

    private static final String NA = "na";

    private ModelUtils() {
    }

    /**
     * Reads the page's link map {"key": "intent uri", …}.
     *
     * @param json JSON object text
     * @return the map in its order, null when the text is no JSON object
     */
    public static Map<String, Object> parseMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, Object> map = new LinkedHashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.opt(key));
            }
            return map;
        } catch (JSONException e) {
            LogUtils.e(TAG, "link map is no json object");
            return null;
        }
    }

    /**
     * The keys of the links that can be opened on this device now.
     *
     * @param map link map of the page
     * @return the keys as a JSON array text, e.g. ["wechat","camera"]
     */
    public static String getKeys(Map<String, Object> map) {
        JSONArray keys = new JSONArray();
        if (map == null) {
            return keys.toString();
        }
        Context context = com.huawei.android.tips.utils.UiUtils.getContext();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String uri = entry.getValue() == null ? null : String.valueOf(entry.getValue());
            if (!TextUtils.isEmpty(uri) && JumpUtils.parseValidIntentFromUri(context, uri).isPresent()) {
                keys.put(entry.getKey());
            }
        }
        return keys.toString();
    }

    /**
     * The app a link opens.
     *
     * @param uri intent URI
     * @return its package, "na" when it names none
     */
    public static String getAppId(String uri) {
        String packageName = JumpUtils.getIntentPackage(uri);
        return TextUtils.isEmpty(packageName) ? NA : packageName;
    }

    /**
     * Opens an app: its page the link names, or else its start page.
     *
     * @param context  context
     * @param appId    package of the app ("na" or empty: the link's own)
     * @param deepLink intent URI, may be empty
     * @return true when the app was started
     */
    public static boolean launchApp(Context context, String appId, String deepLink) {
        if (context == null) {
            return false;
        }
        String packageName = NA.equals(appId) ? null : appId;
        Optional<Intent> intent = TextUtils.isEmpty(deepLink) ? Optional.empty()
                : TextUtils.isEmpty(packageName) ? JumpUtils.parseValidIntentFromUri(context, deepLink)
                : JumpUtils.parseValidIntentFromUri(context, packageName, deepLink);
        if (!intent.isPresent() && !TextUtils.isEmpty(packageName)) {
            intent = Optional.ofNullable(context.getPackageManager().getLaunchIntentForPackage(packageName));
        }
        if (!intent.isPresent()) {
            LogUtils.w(TAG, "no app to open for " + appId);
            return false;
        }
        Intent launch = intent.get();
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(launch);
            return true;
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "app not started: " + e.getClass().getSimpleName());
            return false;
        }
    }
}
