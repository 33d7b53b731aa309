package com.huawei.android.tips.search;

import android.os.Bundle;

import com.huawei.android.tips.base.messagebus.MessageBus;
import com.huawei.android.tips.base.messagebus.message.NormalMessage;
import com.huawei.android.tips.common.utils.SpUtils;
import com.huawei.android.tips.search.bean.HotTopic;
import com.huawei.android.tips.search.bean.SearchItem;
import com.huawei.android.tips.search.bean.SearchResultItem;
import com.huawei.android.tips.search.repository.SearchRepository;

import io.reactivex.rxjava3.schedulers.Schedulers;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns search results into the SearchItem rows of the global search and keeps the last rows.
 * For the older search page it also loads results, hot topics and history words and posts each
 * outcome on the MessageBus ("get_search_data_success" / "get_search_data_failed",
 * "get_hot_topics_success", "get_history_word_success").
 */
public final class SearchDataLoader {
    /**
     * Key under which the last global search rows are kept, as a JSON array of SearchItem.toJson().
     */
    static final String KEY_GLOBAL_SEARCH_RESULTS = "global_search_results";

    private static final String TYPE_CARD = "card";

    private static final String TYPE_SUBJECT = "subject";

    /**
     * Results per page of the search page.
     */
    private static final int PAGE_SIZE = 20;

    private SearchDataLoader() {
    }

    /**
     * Converts results to rows and counts them by kind.
     *
     * @param results results of a SearchSource
     * @param flowNumber id of this search, set on every row
     * @param typeCounts counts by kind, filled in: [0] cards, [1] user guide sections, [2] subjects
     * @param keepHighlight false drops the highlight markup, for places that show plain text
     * @return the rows, in the order of the results
     */
    static List<SearchItem> load(List<SearchResultItem> results, String flowNumber, int[] typeCounts,
            boolean keepHighlight) {
        List<SearchItem> items = new ArrayList<>();
        if (results == null) {
            return items;
        }
        for (SearchResultItem result : results) {
            SearchItem item = new SearchItem(result.getResourceType(), 0, result.getTitle(),
                    keepHighlight ? result.getHighlightTitle() : null, result.getCdnUrl());
            item.setFunNum(result.getFunNum());
            item.setSearchId(flowNumber);
            items.add(item);
            countType(typeCounts, result.getResourceType());
        }
        return items;
    }

    private static void countType(int[] typeCounts, String type) {
        if (typeCounts == null || typeCounts.length < 3) {
            return;
        }
        if (TYPE_CARD.equals(type)) {
            typeCounts[0]++;
        } else if (TYPE_SUBJECT.equals(type)) {
            typeCounts[2]++;
        } else {
            typeCounts[1]++;
        }
    }

    /**
     * Keeps the rows of the last global search.
     *
     * @param items rows
     */
    static void saveResults(List<SearchItem> items) {
        JSONArray array = new JSONArray();
        if (items != null) {
            items.forEach(item -> array.put(item.toJson()));
        }
        SpUtils.getEditor().putString(KEY_GLOBAL_SEARCH_RESULTS, array.toString()).apply();
    }

    /**
     * Loads one page of results for a word and posts it with the word, its start, the page size,
     * the number of results the server sent (originCount) and the rows.
     *
     * @param word searched word
     * @param start number of results already shown
     */
    public static void loadSearchData(String word, int start) {
        new SearchRepository().search(word, false, null, start, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    Bundle bundle = searchBundle(word, start);
                    bundle.putInt("size", PAGE_SIZE);
                    bundle.putInt("originCount", result.getItems().size());
                    bundle.putParcelableArrayList("result",
                            new ArrayList<>(load(result.getItems(), result.getSearchId(), null, true)));
                    post("get_search_data_success", bundle);
                }, error -> post("get_search_data_failed", searchBundle(word, start)));
    }

    /**
     * Loads the hot topics and posts them as HotTopic rows; nothing is posted on failure.
     */
    public static void loadHotTopics() {
        new SearchRepository().getHotTopics()
                .subscribeOn(Schedulers.io())
                .subscribe(topics -> {
                    ArrayList<HotTopic> rows = new ArrayList<>();
                    topics.forEach(topic -> {
                        HotTopic row = new HotTopic();
                        row.setFunNum(topic.getId());
                        row.setTitle(topic.getName());
                        row.setResourceType(topic.getTopicType());
                        rows.add(row);
                    });
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("hot_topics", rows);
                    post("get_hot_topics_success", bundle);
                }, error -> {
                });
    }

    /**
     * Posts the saved history words, newest first.
     */
    public static void loadHistoryWords() {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("search_history_words", new ArrayList<>(new SearchRepository().getSearchHistory()));
        post("get_history_word_success", bundle);
    }

    public static void saveHistoryWord(String word) {
        new SearchRepository().addSearchHistory(word);
    }

    public static void clearHistory() {
        new SearchRepository().clearSearchHistory();
    }

    private static Bundle searchBundle(String word, int start) {
        Bundle bundle = new Bundle();
        bundle.putString("searchWord", word);
        bundle.putInt("start", start);
        return bundle;
    }

    private static void post(String name, Bundle bundle) {
        NormalMessage message = new NormalMessage(name);
        message.setBundle(bundle);
        MessageBus.getInstance().postNormalMessage(message);
    }
}
