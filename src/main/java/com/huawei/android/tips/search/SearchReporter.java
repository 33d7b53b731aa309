package com.huawei.android.tips.search;

import com.huawei.android.tips.common.component.stats.ha.HaEventReport;
import com.huawei.android.tips.common.component.stats.ha.HaEventType;
import com.huawei.android.tips.common.report.bd.BdEventFactory;

/**
 * Reports the clicks of the search page (hot topics, history words, results) as the app's
 * analytics events.
 */
public final class SearchReporter {
    private SearchReporter() {
    }

    public static void reportHotTopicClick(String resourceType, String funNum) {
        HaEventReport event = BdEventFactory.createHaEvent(HaEventType.TOPIC_CLICK);
        event.setId(funNum);
        event.setType(resourceType);
        SearchStatsHelper.addCommonFields(event);
        event.report();
    }

    public static void reportHistoryClick(String word) {
        SearchStatsHelper.reportHistoryWordClick(word);
    }

    /**
     * @param searchId id of the search that found the result
     * @param funNum fun number of the clicked result
     * @param keyword searched word
     * @param caller package that hosts the search
     */
    public static void reportResultClick(String searchId, String funNum, String keyword, String caller) {
        HaEventReport event = BdEventFactory.createHaEvent(HaEventType.SEARCH_RESULT_CLICK);
        event.setSearchId(searchId);
        event.setClickId(funNum);
        event.setKeyword(keyword);
        event.setCaller(caller);
        SearchStatsHelper.addCommonFields(event);
        event.report();
    }
}
