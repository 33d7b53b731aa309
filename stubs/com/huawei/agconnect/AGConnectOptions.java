// Stand-in for AppGallery Connect's AGConnectOptions: values of agconnect-services.json by path,
// e.g. "client/app_id".
package com.huawei.agconnect;

import org.json.JSONException;
import org.json.JSONObject;

public class AGConnectOptions {
    private final JSONObject config;

    AGConnectOptions(String json) {
        JSONObject parsed;
        try {
            parsed = json == null || json.isEmpty() ? new JSONObject() : new JSONObject(json);
        } catch (JSONException e) {
            parsed = new JSONObject();
        }
        config = parsed;
    }

    /** The value at the "/"-separated path, or null when there is none. */
    public String getString(String path) {
        if (path == null) {
            return null;
        }
        String[] parts = path.split("/");
        JSONObject node = config;
        for (int i = 0; i < parts.length - 1; i++) {
            node = node.optJSONObject(parts[i]);
            if (node == null) {
                return null;
            }
        }
        Object value = node.opt(parts[parts.length - 1]);
        return value == null || value == JSONObject.NULL ? null : String.valueOf(value);
    }
}
