/*
 * Serializes and parses JSON through one static Gson, built once with HTML escaping off so
 * characters such as < and = stay literal in the output; get and getGson return the same instance,
 * and toJsonString just calls toJson.
 */
package com.huawei.android.tips.base.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import com.huawei.android.tips.base.log.Logger;

import java.util.Optional;

/**
 * JSON over one shared Gson.
 */
public final class JsonUtils {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private JsonUtils() {
    }

    public static Gson get() {
        return GSON;
    }

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static String toJsonString(Object object) {
        return toJson(object);
    }

    /**
     * Parses the JSON; empty for null, blank or malformed input.
     */
    public static <T> Optional<T> fromJson(String json, Class<T> clazz) {
        // A null class also yields empty, which keeps clazz non-null in the warning below.
        if (json == null || json.trim().isEmpty() || clazz == null) {
            return Optional.empty();
        }
        try {
            // ofNullable covers Gson returning null, as it does for the JSON text null.
            return Optional.ofNullable(GSON.fromJson(json, clazz));
        } catch (JsonParseException | IllegalStateException e) {
            Logger.warn("fail parse json to {}.{}", clazz.getSimpleName(), e.getClass().getSimpleName());
            return Optional.empty();
        }
    }
}
