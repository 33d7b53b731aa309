/*
 * Reads per-event field lists from JSON assets and caches them by event id, one cache for the HA
 * file and one for the BD file. Each getter loads its file on first use through readFieldInfo,
 * then answers from the map. readFieldInfo streams a JSON array of objects, each holding an
 * eventId and a field list. A getter returns null for an id that the file does not list.
 */
package com.huawei.android.tips.common.component.stats.utils;

import app.util.CommonUtils;

import androidx.annotation.Keep;

import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.huawei.android.tips.base.json.JsonUtils;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.AppContext;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class FieldInfoUtils {
    /**
     * Filled by getHaFieldList. An empty map means not yet loaded, so a read that failed or found
     * an empty array is tried again on the next call.
     */
    private static final Map<String, List<String>> haFieldCache = CommonUtils.newHashMap();
    private static final Map<String, List<String>> bdFieldCache = CommonUtils.newHashMap();

    @Keep
    public static class FieldInfo {
        private String eventId;

        private List<String> field;

        public String getEventId() {
            return eventId;
        }

        public List<String> getField() {
            return field;
        }
    }

    public static List<String> getBdFieldList(String eventId) {
        if (CommonUtils.isEmptyMap(bdFieldCache)) {
            bdFieldCache.clear();
            bdFieldCache.putAll(readFieldInfo("tips_stats_bd.json"));
        }
        return bdFieldCache.get(eventId);
    }

    public static List<String> getHaFieldList(String eventId) {
        if (CommonUtils.isEmptyMap(haFieldCache)) {
            haFieldCache.clear();
            haFieldCache.putAll(readFieldInfo("tips_stats_ha.json"));
        }
        return haFieldCache.get(eventId);
    }

    private static Map<String, List<String>> readFieldInfo(String filePath) {
        // Try-with-resources closes the reader, and with it the asset stream, on every path.
        try (JsonReader reader = new JsonReader(
                new InputStreamReader(AppContext.getApplication().getAssets().open(filePath), StandardCharsets.UTF_8))) {
            Map<String, List<String>> fields = CommonUtils.newHashMap();
            reader.beginArray();
            while (reader.hasNext()) {
                Optional<FieldInfo> fieldInfo;
                // A malformed entry is logged and skipped, and a null result from Gson is skipped
                // too. When an eventId repeats, the later entry's field list replaces the earlier
                // one.
                try {
                    fieldInfo = Optional.ofNullable(JsonUtils.getGson().fromJson(reader, FieldInfo.class));
                } catch (JsonParseException e) {
                    Logger.warn("fail parse info.{}", e.getClass().getSimpleName());
                    fieldInfo = Optional.empty();
                }
                if (fieldInfo.isPresent()) {
                    fields.put(fieldInfo.get().getEventId(), fieldInfo.get().getField());
                }
            }
            return fields;
        } catch (IOException e) {
            // Any IO error, such as a missing asset, yields an empty map instead of an exception,
            // which leaves the cache empty.
            Logger.error("fail read file content. io exception");
            return CommonUtils.newHashMap();
        }
    }
}
