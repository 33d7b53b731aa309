/*
 * Gathers a routed page's parameters into one string map and serves typed reads of it. A subclass
 * names its LinkPage; readFrom fills the map from the activity's intent, after which the getters
 * read it and putParam may add to it. Every value is kept as text, so numbers, booleans and nested
 * JSON are parsed again on each read, and a missing key reads as empty, false or the default type.
 */
package com.huawei.android.tips.common.router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.huawei.android.tips.base.log.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Reads the parameters a page was opened with: the "jumpBundle" object (a JumpBundle or a
 * RouteBuilder, passed as JSON by the router), the query of the intent's data URI and the plain
 * string extras. RouterManager attaches it to its activity.
 */
public abstract class BaseRouter {
    /**
     * Keyed by parameter name; a key may map to null (a JSON null or a null putParam), which every
     * reader treats as absent.
     */
    private final Map<String, String> params = new HashMap<>();

    protected abstract LinkPage getLinkPage();

    /**
     * Reads the parameters of the activity's current intent; an earlier read is dropped.
     */
    void readFrom(Activity activity) {
        // Cleared first so a page re-read with a new intent keeps no parameter of the old one.
        params.clear();
        Intent intent = activity == null ? null : activity.getIntent();
        if (intent == null) {
            return;
        }
        try {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    // The jumpBundle extra is held out here and unpacked by readBundle instead, so
                    // its own JSON text never becomes a parameter.
                    if (value != null && !RouteConst.JUMP_BUNDLE.equals(key)) {
                        params.put(key, String.valueOf(value));
                    }
                }
                // Read after the plain extras, so a bundle entry replaces an extra of the same
                // name.
                readBundle(extras.getString(RouteConst.JUMP_BUNDLE));
            }
            // Read last, so the URI query wins over extras and bundle alike; a non-hierarchical
            // URI has no query to read.
            Uri uri = intent.getData();
            if (uri != null && uri.isHierarchical()) {
                for (String key : uri.getQueryParameterNames()) {
                    params.put(key, uri.getQueryParameter(key));
                }
            }
        } catch (RuntimeException e) {
            // A broken extra from outside must not stop the page.
            Logger.error("read route params failed");
        }
        Logger.debug("{} route params {}", getLinkPage(), params.keySet());
    }

    private void readBundle(String json) {
        if (json == null || json.isEmpty()) {
            return;
        }
        // Top-level members become parameters, except that a "params" object is opened one level
        // so its members land beside the others; e.g. {"funNum":"A1","params":{"type":3}} gives
        // funNum=A1 and type=3.
        try {
            JsonElement element = JsonParser.parseString(json);
            if (!element.isJsonObject()) {
                return;
            }
            JsonObject object = element.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                if ("params".equals(entry.getKey()) && entry.getValue().isJsonObject()) {
                    for (Map.Entry<String, JsonElement> param : entry.getValue().getAsJsonObject().entrySet()) {
                        params.put(param.getKey(), asText(param.getValue()));
                    }
                } else {
                    params.put(entry.getKey(), asText(entry.getValue()));
                }
            }
        } catch (JsonParseException | IllegalStateException e) {
            // Malformed text makes parseString throw before any put, so no bundle entry is kept.
            Logger.error("jumpBundle is not json");
        }
    }

    /**
     * Turns one JSON value into the stored text: null stays null, a primitive gives its plain
     * string, and an object or array gives its JSON text.
     */
    private static String asText(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        if (value.isJsonPrimitive()) {
            // Only a JSON number is trimmed: 12.0 becomes "12" so getType can parse it, while the
            // string "12.0" stays as sent.
            String text = value.getAsString();
            // Gson writes whole numbers of a map as 12.0.
            return text.endsWith(".0") && value.getAsJsonPrimitive().isNumber() ? text.substring(0, text.length() - 2) : text;
        }
        return value.toString();
    }

    /**
     * A copy of all parameters.
     */
    protected Map<String, String> getParams() {
        return new HashMap<>(params);
    }

    public String getParam(String key) {
        return getStringParam(key);
    }

    /**
     * Parses the stored text as JSON into the class, e.g. "3" as Integer gives 3; a missing key, a
     * null class or text that does not parse gives empty.
     */
    public <T> Optional<T> getParam(String key, Class<T> clazz) {
        String value = params.get(key);
        if (value == null || clazz == null) {
            return Optional.empty();
        }
        try {
            return Optional.ofNullable(new Gson().fromJson(value, clazz));
        } catch (JsonParseException e) {
            return Optional.empty();
        }
    }

    public String getStringParam(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    public boolean getBooleanParam(String key, boolean defaultValue) {
        String value = params.get(key);
        // Boolean.parseBoolean accepts only "true" in any case, so a set value such as "1" or
        // "yes" reads false rather than the default.
        return value == null || value.isEmpty() ? defaultValue : Boolean.parseBoolean(value);
    }

    public void putParam(String key, Object value) {
        if (key != null) {
            // A null value is stored as null, which makes hasParam false and hides any earlier
            // value of the key.
            params.put(key, value == null ? null : String.valueOf(value));
        }
    }

    public boolean hasParam(String key) {
        return params.get(key) != null;
    }

    public boolean hasFlag(String key) {
        return getBooleanParam(key, false);
    }

    public String getConfigValue(String key) {
        return getStringParam(key);
    }

    public boolean isConfigEnabled(String key) {
        return getBooleanParam(key, false);
    }

    public String getCaller() {
        return getStringParam("caller");
    }

    public String getPackageName() {
        return getCaller();
    }

    public String getFrom() {
        return getStringParam("from");
    }

    public String getFunNum() {
        // The funNum parameter is preferred; featureId is read only when funNum is missing or
        // empty.
        String funNum = getStringParam("funNum");
        return funNum.isEmpty() ? getStringParam("featureId") : funNum;
    }

    public int getType() {
        try {
            // A missing key reads as "" and fails to parse, so it falls to the default type just
            // as non-numeric text does.
            return Integer.parseInt(getStringParam("type"));
        } catch (NumberFormatException e) {
            return IntentConst.Extras.DefaultValues.TYPE;
        }
    }

    /**
     * True when the page was opened by the named source: the source parameter names it, or a
     * flag parameter of that name is set.
     */
    public boolean hasSource(String source) {
        // E.g. hasSource("recommend") holds for source=recommend, from=recommend or
        // recommend=true.
        return source != null && (source.equals(params.get("source")) || source.equals(params.get("from"))
                || getBooleanParam(source, false));
    }

    public boolean isFromRecommend() {
        return hasSource("recommend");
    }

    /**
     * The parameters as a JumpBundle, for TipsRouter.
     */
    public JumpBundle toJumpBundle() {
        // The named fields are filled first, then every parameter, including those same keys, is
        // handed to the builder as text.
        JumpBundle.Builder builder = JumpBundle.newBuilder().caller(getCaller()).type(getType()).from(getFrom())
                .funNum(getFunNum()).url(getStringParam("url")).isOutJump(getBooleanParam("isOutJump", false))
                .isBackHome(getBooleanParam("isBackHome", false));
        params.forEach(builder::put);
        return builder.build();
    }
}
