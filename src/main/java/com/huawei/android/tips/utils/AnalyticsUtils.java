package com.huawei.android.tips.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.tips.web.jshook.core.JsHook;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

/**
 * Event reporting of the older version's pages. An event is a number and a message; the message
 * lists the event's values as "key:value" pairs separated by commas, as the share page writes it
 * by hand. Events go to the big-data reporter through {@link RemoteReporter}.
 */
public final class AnalyticsUtils {
    /**
     * Message to the page asking for the fun number of the content it shows: {"code":10040}.
     */
    public static final int N2J_REQUEST_FUN_NUM = 10040;

    /**
     * The page's answer: {"code":90040,"data":"SF-10044_f401"}.
     */
    public static final int J2N_RESPONSE_FUN_NUM = 90040;

    private static final String TAG = "AnalyticsUtils";

    private static final String NOT_AVAILABLE = "na";

    private AnalyticsUtils() {
    }

    /**
     * Reports an event with its message.
     */
    public static void onEvent(Context context, int eventId, String message) {
        if (context == null) {
            LogUtils.e(TAG, "no context, event dropped: " + eventId);
            return;
        }
        RemoteReporter.reportEventMessage(context, eventId, message);
    }

    public static void report(Context context, int eventId, String message) {
        onEvent(context, eventId, message);
    }

    public static void reportEvent(Context context, int eventId, String message) {
        onEvent(context, eventId, message);
    }

    /**
     * The values as an event message, e.g. {id=f001, from=10} gives "id:f001,from:10"; a null value
     * is written as "na".
     */
    public static String formatParams(Map<String, ?> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder(64);
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(entry.getKey()).append(':')
                    .append(entry.getValue() == null ? NOT_AVAILABLE : entry.getValue());
        }
        return builder.toString();
    }

    public static String toReportParam(Map<String, ?> params) {
        return formatParams(params);
    }

    public static String toEventValue(Map<String, ?> params) {
        return formatParams(params);
    }

    /**
     * The values as a JSON object text, e.g. {"id":"f001","from":"10"}.
     */
    public static String toJsonString(Map<String, ?> params) {
        return params == null ? "{}" : new JSONObject(params).toString();
    }

    /**
     * The source type reported for a kind of content: the resource code the content service gives
     * the kind (as in the app's resource_type.json: card 01, ug 02, ugsection 03), or the kind's
     * name itself for kinds without a code (e.g. "subject").
     */
    public static String getSrcType(String contentKind) {
        if (TextUtils.isEmpty(contentKind)) {
            return NOT_AVAILABLE;
        }
        switch (contentKind) {
            case "card":
                return "01";
            case "ug":
                return "02";
            case "ugsection":
                return "03";
            default:
                return contentKind;
        }
    }

    /**
     * The name a search result's resource type is reported under: manual pages and their sections
     * count as "manual", other types by their own lower-case name, no type as "na".
     */
    public static String getTypeName(String resourceType) {
        if (TextUtils.isEmpty(resourceType)) {
            return NOT_AVAILABLE;
        }
        String type = resourceType.trim().toLowerCase(Locale.ROOT);
        return "ug".equals(type) || "ugsection".equals(type) ? "manual" : type;
    }

    /**
     * Asks the page behind the hook for the fun number of the content it shows, so that its events
     * are reported under the page's own number. The callback gets the page's first answer, once.
     */
    public static void requestFunNum(JsHook jsHook, Consumer<String> callback) {
        if (jsHook == null || callback == null) {
            return;
        }
        AtomicBoolean answered = new AtomicBoolean(false);
        jsHook.setJsCallHandler(message -> {
            try {
                JSONObject answer = new JSONObject(message);
                if (answer.optInt("code") == J2N_RESPONSE_FUN_NUM && answered.compareAndSet(false, true)) {
                    callback.accept(answer.optString("data"));
                }
            } catch (JSONException e) {
                LogUtils.e(TAG, "page message is no JSON");
            }
            return "{}";
        });
        try {
            jsHook.sendToJs(new JSONObject().put("code", N2J_REQUEST_FUN_NUM).toString());
        } catch (JSONException e) {
            LogUtils.e(TAG, "fun number request not built");
        }
    }
}
