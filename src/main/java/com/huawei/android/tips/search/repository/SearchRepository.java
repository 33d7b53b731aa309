package com.huawei.android.tips.search.repository;

import android.text.TextUtils;

import com.huawei.android.tips.common.data.net.RetrofitClient;
import com.huawei.android.tips.common.utils.LanguageMapUtils;
import com.huawei.android.tips.common.utils.SpUtils;
import com.huawei.android.tips.search.bean.HotTopicsRespBean;
import com.huawei.android.tips.search.bean.SearchKeywordsRespBean;
import com.huawei.android.tips.search.bean.SearchReqBean;
import com.huawei.android.tips.search.bean.SearchResultBean;
import com.huawei.android.tips.search.bean.SearchResultItem;
import com.huawei.android.tips.search.model.SearchTopicItem;

import io.reactivex.rxjava3.core.Observable;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

/**
 * 搜索数据仓库: recommended keywords, hot topics and results from the content server, and the
 * search history kept in the app's preferences (a JSON array under SpUtils.Keys.SEARCH_HISTORY).
 */
public class SearchRepository {
    /**
     * Most words the history keeps; the newest word comes first.
     */
    public static final int MAX_HISTORY_SIZE = 10;

    private static SearchApiService api() {
        return RetrofitClient.getClient().getApi(SearchApiService.class);
    }

    /**
     * 获取搜索推荐词
     *
     * @return 推荐词, an empty list when the server has none
     */
    public Observable<List<String>> getSearchRecommendKeywords() {
        return api().getRecommendKeywords(LanguageMapUtils.getDocLang())
                .map(resp -> Optional.ofNullable(resp.getKeywords()).orElse(Collections.emptyList()));
    }

    /**
     * 获取热门话题
     *
     * @return 热门话题, an empty list when the server has none
     */
    public Observable<List<SearchTopicItem>> getHotTopics() {
        return api().getHotTopics(LanguageMapUtils.getDocLang())
                .map(resp -> Optional.ofNullable(resp.getTopics()).orElse(Collections.emptyList()));
    }

    /**
     * 搜索一页结果
     *
     * @param keyword 关键字
     * @param onlyDevice only results of the given products
     * @param exclusions product ids to keep (onlyDevice) or to leave out; null for no filter
     * @param offset number of results already shown
     * @param size page size
     * @return the page; each item carries the keyword and search id
     */
    public Observable<SearchResultBean> search(String keyword, boolean onlyDevice, List<String> exclusions,
            int offset, int size) {
        SearchReqBean reqBean = new SearchReqBean(keyword, LanguageMapUtils.getDocLang(), offset, size, onlyDevice,
                exclusions);
        return api().search(reqBean).map(result -> {
            if (result.getItems() == null) {
                result.setItems(new ArrayList<>());
            }
            result.setKeyword(keyword);
            for (SearchResultItem item : result.getItems()) {
                item.setKeyword(keyword);
                item.setSearchId(result.getSearchId());
            }
            return result;
        });
    }

    /**
     * 读取搜索历史
     *
     * @return history words, newest first
     */
    public List<String> getSearchHistory() {
        List<String> words = new ArrayList<>();
        String saved = SpUtils.getQuery().getString(SpUtils.Keys.SEARCH_HISTORY, "");
        if (TextUtils.isEmpty(saved)) {
            return words;
        }
        try {
            JSONArray array = new JSONArray(saved);
            for (int i = 0; i < array.length(); i++) {
                words.add(array.getString(i));
            }
        } catch (JSONException e) {
            SpUtils.getEditor().remove(SpUtils.Keys.SEARCH_HISTORY);
        }
        return words;
    }

    /**
     * 保存搜索词: the trimmed word moves to the front, an older copy of it is removed and the
     * history keeps MAX_HISTORY_SIZE words at most.
     *
     * @param keyword 搜索词
     */
    public void addSearchHistory(String keyword) {
        if (keyword == null || TextUtils.isEmpty(keyword.trim())) {
            return;
        }
        String word = keyword.trim();
        List<String> words = getSearchHistory();
        words.remove(word);
        words.add(0, word);
        while (words.size() > MAX_HISTORY_SIZE) {
            words.remove(words.size() - 1);
        }
        SpUtils.getEditor().putString(SpUtils.Keys.SEARCH_HISTORY, new JSONArray(words).toString()).apply();
    }

    /**
     * 清空搜索历史
     */
    public void clearSearchHistory() {
        SpUtils.getEditor().remove(SpUtils.Keys.SEARCH_HISTORY);
    }
}
