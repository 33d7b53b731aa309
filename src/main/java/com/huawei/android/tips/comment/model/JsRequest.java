package com.huawei.android.tips.comment.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Optional;

/**
 * One message between the page's comment hook and the app: a hook code and its JSON data.
 */
public class JsRequest {
    private int code;

    private JSONObject data;

    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public JSONObject getData() {
        return this.data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    /**
     * Reads {"code": int, "data": {...}}; empty when the text is no JSON object. A missing or
     * non-object data stays null.
     */
    public static Optional<JsRequest> fromJson(String raw) {
        if (raw == null) {
            return Optional.empty();
        }
        try {
            JSONObject json = new JSONObject(raw);
            JsRequest request = new JsRequest();
            request.setCode(json.optInt("code"));
            request.setData(json.optJSONObject("data"));
            return Optional.of(request);
        } catch (JSONException e) {
            return Optional.empty();
        }
    }

    /**
     * Writes the same shape fromJson reads; data is left out when null.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", this.code);
            if (this.data != null) {
                json.put("data", this.data);
            }
        } catch (JSONException e) {
            return "{}";
        }
        return json.toString();
    }
}
