/*
 * Keeps two search caches. The search history is persisted in permanent preferences as a JSON
 * string list, one key per document language, newest first and capped at 50 entries. Hot topics
 * and recommended keywords are held only in memory, each tagged with the document language in
 * force when it was stored. A getter returns empty and drops the object once the current language
 * differs from that tag.
 */
package com.huawei.android.tips.common.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.huawei.android.tips.base.json.JsonUtils;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.prefs.PrefsEditor;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.search.bean.HotTopicsRespBean;
import com.huawei.android.tips.common.data.bean.RecommendKeywordsRespBean;
import com.huawei.android.tips.common.utils.LanguageMapUtils;
import com.huawei.android.tips.common.utils.SpUtils;

import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * 搜索功能缓存工具类
 */
public class SearchCache {

    private static final int MAX_HISTORY_COUNT = 50;

    private static final String NAME_RECOMMEND_KEYWORDS = "RecommendKeywords";

    private static final String NAME_HOT_TOPICS = "HotTopics";

    private static final Map<String, Object> CACHE_CONTAINER = CollectionUtils.newMap();
    private static final Map<String, String> CACHE_CONTAINER_LANGUAGE = CollectionUtils.newMap();

    private SearchCache() {
    }

    /**
     * 添加搜索历史记录
     *
     * @param data 搜索词
     */
    public static void addSearchHistory(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // This relies on getSearchHistory returning a list that can be modified.
        List<String> historyList = getSearchHistory();
        // Removing an existing copy first moves a repeated term to the front instead of storing it
        // twice.
        historyList.remove(data);

        // With 50 entries and a new term, the last and oldest entry is dropped, so the list stays
        // at 50. A repeated term already shrank the list to 49 above, so nothing is dropped.
        if (historyList.size() >= MAX_HISTORY_COUNT) {
            historyList.remove(historyList.size() - 1);
        }
        historyList.add(0, data);

        PrefsEditor editor = SpUtils.getEditorPermanent();
        editor.put(getHistorySpName(), JsonUtils.toJson(historyList));
        editor.apply();
    }

    /**
     * 清理所有缓存
     */
    public static void clear() {
        // Only the in-memory caches are cleared; the persisted history stays.
        CACHE_CONTAINER.clear();
        CACHE_CONTAINER_LANGUAGE.clear();
    }

    /**
     * 清理搜索历史记录
     */
    public static void clearSearchHistory() {
        PrefsEditor editor = SpUtils.getEditorPermanent();
        // getSearchHistory treats an empty string as no history and returns an empty list.
        editor.put(getHistorySpName(), "");
        editor.apply();
    }

    @NonNull
    private static String getHistorySpName() {
        // Keying by document language gives each language its own history, so switching language
        // shows a different list.
        return "search_history_" + LanguageMapUtils.getDocLang();
    }

    /**
     * 获取热门标签
     */
    public static Optional<HotTopicsRespBean> getHotTopicsRespBean() {
        String currentLang = LanguageMapUtils.getDocLang();
        String cacheDbLang = CACHE_CONTAINER_LANGUAGE.get(NAME_HOT_TOPICS);
        // A cache that was never filled has a null tag, which does not match a non-null current
        // language. On a mismatch the object is nulled but the old tag stays, so later calls keep
        // returning empty until a put refreshes both.
        if (!TextUtils.equals(cacheDbLang, currentLang)) {
            CACHE_CONTAINER.put(NAME_HOT_TOPICS, null);
            return Optional.empty();
        }
        Object cacheObj = CACHE_CONTAINER.get(NAME_HOT_TOPICS);
        // instanceof is false for a stored null, so a null put or a cleared entry also yields
        // empty.
        if (cacheObj instanceof HotTopicsRespBean) {
            return Optional.of((HotTopicsRespBean) cacheObj);
        } else {
            return Optional.empty();
        }
    }

    /**
     * 获取推荐词标签
     */
    public static Optional<RecommendKeywordsRespBean> getRecommendKeywordsRespBean() {
        String currentLang = LanguageMapUtils.getDocLang();
        String cacheDbLang = CACHE_CONTAINER_LANGUAGE.get(NAME_RECOMMEND_KEYWORDS);
        if (!TextUtils.equals(cacheDbLang, currentLang)) {
            CACHE_CONTAINER.put(NAME_RECOMMEND_KEYWORDS, null);
            return Optional.empty();
        }
        Object cacheObj = CACHE_CONTAINER.get(NAME_RECOMMEND_KEYWORDS);
        if (cacheObj instanceof RecommendKeywordsRespBean) {
            return Optional.of((RecommendKeywordsRespBean) cacheObj);
        } else {
            return Optional.empty();
        }
    }

    /**
     * 获取搜索历史记录
     *
     * @return 搜索历史记录集合
     */
    public static List<String> getSearchHistory() {
        String historyJson = SpUtils.getQueryPermanent().getString(getHistorySpName());
        if (StringUtils.isEmpty(historyJson)) {
            return CollectionUtils.newList();
        }
        // Gson's JsonParseException covers malformed JSON; the history is then reported as empty
        // but is not rewritten.
        try {
            List<String> result = JsonUtils.get().fromJson(historyJson, new TypeToken<List<String>>() {
            }.getType());
            if (CollectionUtils.isEmpty(result)) {
                return CollectionUtils.newList();
            }
            return result;
        } catch (JsonParseException e) {
            Logger.errorFormat("search history parse json failed.{}", e.getClass().getSimpleName());
            return CollectionUtils.newList();
        }
    }

    /**
     * 设置热门标签缓存
     */
    public static void putHotTopicsRespBean(HotTopicsRespBean resp) {
        CACHE_CONTAINER.put(NAME_HOT_TOPICS, resp);
        // The language tag is written together with the object, so getHotTopicsRespBean serves it
        // only while the document language stays the same.
        CACHE_CONTAINER_LANGUAGE.put(NAME_HOT_TOPICS, LanguageMapUtils.getDocLang());
    }

    /**
     * 设置推荐词标签缓存
     */
    public static void putRecommendKeywordsRespBean(RecommendKeywordsRespBean resp) {
        CACHE_CONTAINER.put(NAME_RECOMMEND_KEYWORDS, resp);
        CACHE_CONTAINER_LANGUAGE.put(NAME_RECOMMEND_KEYWORDS, LanguageMapUtils.getDocLang());
    }
}
