package com.huawei.android.tips.search;

import com.huawei.android.tips.common.utils.SpUtils;
import com.huawei.android.tips.search.bean.SearchItem;
import com.huawei.android.tips.search.bean.SearchResultItem;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns search results into the SearchItem rows of the global search and keeps the last rows.
 */
final class SearchDataLoader {
    /**
     * Key under which the last global search rows are kept, as a JSON array of SearchItem.toJson().
     */
    static final String KEY_GLOBAL_SEARCH_RESULTS = "global_search_results";

    private static final String TYPE_CARD = "card";

    private static final String TYPE_SUBJECT = "subject";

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
}
