/*
 * Holds named route values in a map that only its Builder fills, then reads them back with lenient
 * typed getters: a missing key gives "", false, a default or empty. Several Builder setters are
 * aliases writing the same key, so the last of them called wins. Nothing in this class changes a
 * built route afterwards, and getParams hands out a copy.
 */
package com.huawei.android.tips.common.router;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Route parameters handed to Navigator or, as "jumpBundle", to a routed page. Every setter of the
 * Builder stores one named parameter; Navigator turns the known names into a JumpBundle.
 */
public final class RouteBuilder {
    /**
     * Written only by Builder.build, which fills the fresh instance's map before returning it.
     */
    private Map<String, Object> params = new HashMap<>();

    private RouteBuilder() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Object get(String key) {
        return params.get(key);
    }

    public boolean has(String key) {
        // Stored values are never null, since the Builder drops them, so this is a plain presence
        // test.
        return params.get(key) != null;
    }

    public String getString(String key) {
        Object value = params.get(key);
        // E.g. a stored Integer 3 reads "3", a missing key reads "".
        return value == null ? "" : String.valueOf(value);
    }

    public boolean getBoolean(String key) {
        Object value = params.get(key);
        // True for Boolean.TRUE or any text equal to "true" ignoring case; "1" reads false.
        return value != null && Boolean.parseBoolean(String.valueOf(value));
    }

    public int getInt(String key, int defaultValue) {
        Object value = params.get(key);
        if (value == null) {
            return defaultValue;
        }
        // Gson reads numbers back as doubles, so "12.0" must give 12 as well.
        try {
            // The cast truncates: "12.7" gives 12; text such as "abc" falls to the default.
            return (int) Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public int getType() {
        // A type set as the string "5" reads 5 here, as does one set as the int 5.
        return getInt("type", IntentConst.Extras.DefaultValues.TYPE);
    }

    public <T> Optional<T> getObject(String key, Class<T> clazz) {
        Object value = params.get(key);
        if (value == null || clazz == null) {
            return Optional.empty();
        }
        // A value already of the class is returned as is, without a Gson round trip.
        if (clazz.isInstance(value)) {
            return Optional.of(clazz.cast(value));
        }
        Gson gson = new Gson();
        try {
            // A String is parsed as JSON text; any other value is first written to JSON and read
            // back, e.g. a map of fields turned into a bean. Text that parses to JSON null gives
            // empty.
            return Optional.ofNullable(gson.fromJson(value instanceof String ? (String) value : gson.toJson(value), clazz));
        } catch (JsonParseException e) {
            return Optional.empty();
        }
    }

    public Map<String, Object> getParams() {
        // A new map with the same value objects, so adding or removing keys in it leaves the route
        // as it was.
        return new HashMap<>(params);
    }

    @Override
    public String toString() {
        return "RouteBuilder" + params;
    }

    /**
     * Collects route parameters; null values are left out.
     */
    public static final class Builder {
        /**
         * Kept apart from the built route's map; build copies it, so later setter calls do not
         * reach routes already built.
         */
        private final Map<String, Object> params = new HashMap<>();

        private Builder() {
        }

        public RouteBuilder build() {
            RouteBuilder routeBuilder = new RouteBuilder();
            routeBuilder.params.putAll(params);
            return routeBuilder;
        }

        public Builder putParam(String key, Object value) {
            // A null key or value is skipped and leaves any earlier value of the key in place, so
            // setUrl(null) does not clear a URL set before.
            if (key != null && value != null) {
                params.put(key, value);
            }
            return this;
        }

        public Builder setParam(String key, Object value) {
            return putParam(key, value);
        }

        public Builder putExtra(String key, Object value) {
            return putParam(key, value);
        }

        public Builder putObject(String key, Object value) {
            return putParam(key, value);
        }

        public Builder setNewTask(boolean newTask) {
            return putParam("newTask", newTask);
        }

        public Builder setSilent(boolean silent) {
            return putParam("silent", silent);
        }

        /**
         * setFeatureId, setFunNum and setId all write funNum; with several calls the last non-null
         * one counts.
         */
        public Builder setFeatureId(String featureId) {
            return putParam("funNum", featureId);
        }

        public Builder setFunNum(String funNum) {
            return putParam("funNum", funNum);
        }

        public Builder setId(String id) {
            return putParam("funNum", id);
        }

        /**
         * setPackageName and setCaller both write caller.
         */
        public Builder setPackageName(String packageName) {
            return putParam("caller", packageName);
        }

        public Builder setCaller(String caller) {
            return putParam("caller", caller);
        }

        /**
         * The int form writes the type key, while setSource(String) writes the separate source
         * key.
         */
        public Builder setSource(int source) {
            return putParam("type", source);
        }

        public Builder setSource(String source) {
            return putParam("source", source);
        }

        public Builder setType(int type) {
            return putParam("type", type);
        }

        public Builder setType(String type) {
            // Stored as given; getType still parses numeric text, and other text falls back to the
            // default type.
            return putParam("type", type);
        }

        public Builder setRouteType(int type) {
            return putParam("type", type);
        }

        public Builder setSubjectFrom(int subjectFrom) {
            return putParam("subjectFrom", subjectFrom);
        }

        public Builder setFromSystem(boolean fromSystem) {
            return putParam("fromSystem", fromSystem);
        }

        public Builder setDetailPage(boolean detailPage) {
            return putParam("isDetailPage", detailPage);
        }

        public Builder setOutJump(boolean outJump) {
            return putParam("isOutJump", outJump);
        }

        public Builder setOnGoing(boolean onGoing) {
            return putParam("isOnGoing", onGoing);
        }

        public Builder setFlag(boolean flag) {
            return putParam("flag", flag);
        }

        public Builder setShowSearch(boolean showSearch) {
            return putParam("isShowSearch", showSearch);
        }

        public Builder setDarkMode(boolean darkMode) {
            return putParam("isDarkMode", darkMode);
        }

        public Builder setFrom(String from) {
            return putParam("from", from);
        }

        public Builder setFromType(String fromType) {
            return putParam("fromType", fromType);
        }

        public Builder setUrl(String url) {
            return putParam("url", url);
        }

        /**
         * setUrl, setUri and setLoadLink all share the url key.
         */
        public Builder setUri(String uri) {
            return putParam("url", uri);
        }

        public Builder setRequestCode(int requestCode) {
            return putParam("requestCode", requestCode);
        }

        public Builder setResourceType(String resourceType) {
            return putParam("resourceType", resourceType);
        }

        public Builder setResourceCode(String resourceCode) {
            return putParam("resourceCode", resourceCode);
        }

        public Builder setResourceId(String resourceId) {
            return putParam("resourceId", resourceId);
        }

        public Builder setSrcType(String srcType) {
            return putParam("srcType", srcType);
        }

        public Builder setAim(String aim) {
            return putParam("aim", aim);
        }

        public Builder setPageId(String pageId) {
            return putParam("pageId", pageId);
        }

        public Builder setContentId(String contentId) {
            return putParam("contentId", contentId);
        }

        public Builder setSourceId(String sourceId) {
            return putParam("sourceId", sourceId);
        }

        public Builder setReferenceFunNum(String funNum) {
            return putParam("referenceFunNum", funNum);
        }

        public Builder setRecommendFunNum(String funNum) {
            return putParam("recommendFunNum", funNum);
        }

        public Builder setAttachId(String attachId) {
            return putParam("attachId", attachId);
        }

        public Builder setLoadLink(String loadLink) {
            return putParam("url", loadLink);
        }

        public Builder setValue(String value) {
            return putParam("value", value);
        }

        public Builder setTitle(String title) {
            return putParam("title", title);
        }

        public Builder setName(String name) {
            return putParam("name", name);
        }

        public Builder setProduct(String product) {
            return putParam("product", product);
        }
    }
}
