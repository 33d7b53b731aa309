package com.huawei.android.tips.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small helpers around org.json objects that never throw: a failed put is logged and skipped, text
 * that is no JSON object gives an empty object.
 */
public final class JsonParser {
    private static final String TAG = "JsonParser";

    private JsonParser() {
    }

    /**
     * Puts a string value; nothing happens for a null object.
     *
     * @param object target
     * @param key    key
     * @param value  value
     */
    public static void putString(JSONObject object, String key, String value) {
        put(object, key, value);
    }

    /**
     * Puts any JSON value (string, number, boolean, JSONObject, JSONArray); nothing happens for a
     * null object or key.
     *
     * @param object target
     * @param key    key
     * @param value  value
     */
    public static void put(JSONObject object, String key, Object value) {
        if (object == null || key == null) {
            return;
        }
        try {
            object.put(key, value);
        } catch (JSONException e) {
            LogUtils.e(TAG, "put failed for key " + key);
        }
    }

    /**
     * Parses a JSON object.
     *
     * @param text JSON text
     * @return the object, or an empty object when the text is null or no JSON object
     */
    public static JSONObject toJsonObject(String text) {
        if (text == null || text.trim().isEmpty()) {
            return new JSONObject();
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            LogUtils.e(TAG, "not a json object");
            return new JSONObject();
        }
    }
}
