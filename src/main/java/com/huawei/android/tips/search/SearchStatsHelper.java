/*
 * Builds and sends HA analytics events for search: topic clicks, history word clicks, result
 * clicks and result summaries. Each report method creates an event of its type, sets its own
 * fields, adds the shared version and device fields through addCommonFields, then calls report.
 * Where a locale is null or empty, the device default locale is used instead.
 */
package com.huawei.android.tips.search;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.tips.common.component.stats.ha.HaEventReport;
import com.huawei.android.tips.common.component.stats.ha.HaEventType;
import com.huawei.android.tips.common.report.bd.BdEventFactory;
import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.common.utils.DeviceUtils2;
import com.huawei.android.tips.search.bean.SearchResultBean;
import com.huawei.android.tips.search.bean.SearchResultItem;
import com.huawei.android.tips.search.model.SearchTopicItem;

import java.util.Optional;

public class SearchStatsHelper {
    /**
     * Fills the common fields of a stats event.
     *
     * @param event HaEventReport
     * @return HaEventReport
     */
    public static HaEventReport addCommonFields(@NonNull HaEventReport event) {
        // Mutates the passed event in place and returns the same instance, so callers may ignore
        // the result, as the report methods here do.
        event.setAppVersion(AppInfoUtils.getInstance().getAppVersion());
        event.setModel(AppInfoUtils.getInstance().getDeviceModel());
        event.setRomVersion(AppInfoUtils.getInstance().getRomVersion());
        event.setContentVersion(AppInfoUtils.getInstance().getContentVersion());
        event.setDeviceCategory(String.valueOf(DeviceUtils2.getDeviceCategory()));
        return event;
    }

    /**
     * Expects a non-null item; the id and topic type come straight from it.
     */
    public static void reportTopicClick(SearchTopicItem item) {
        HaEventReport event = BdEventFactory.createHaEvent(HaEventType.TOPIC_CLICK);
        event.setId(item.getId());
        event.setType(item.getTopicType());
        addCommonFields(event);
        event.report();
    }

    public static void reportHistoryWordClick(String word) {
        HaEventReport event = BdEventFactory.createHaEvent(HaEventType.HISTORY_WORD_CLICK);
        event.setWord(word);
        addCommonFields(event);
        event.report();
    }

    /**
     * The position is sent as its decimal string, so 3 becomes "3"; a null or empty locale falls
     * back to the device default.
     */
    public static void reportSearchResultClick(SearchResultItem item, String locale, String searchId, int position) {
        HaEventReport event = BdEventFactory.createHaEvent(HaEventType.SEARCH_RESULT_CLICK);
        event.setKeyword(item.getKeyword());
        event.setLanguage(TextUtils.isEmpty(locale) ? DeviceUtils2.getDefaultLocale() : locale);
        event.setSearchId(searchId);
        event.setClickId(item.getId());
        event.setPos(String.valueOf(position));
        addCommonFields(event);
        event.report();
    }

    public static void reportSearchResult(SearchResultBean stats) {
        HaEventReport event = BdEventFactory.createHaEvent(HaEventType.SEARCH_RESULT);
        event.setKeyword(stats.getKeyword());
        event.setSearchId(stats.getSearchId());
        // Same fallback as reportSearchResultClick, written with Optional and
        // NonEmptyStringPredicate: a null or empty locale yields the device default.
        event.setLanguage(Optional.ofNullable(stats.getLocale())
            .filter(NonEmptyStringPredicate.INSTANCE)
            .orElse(DeviceUtils2.getDefaultLocale()));
        // Every count is sent as its decimal string.
        event.setResultCount(String.valueOf(stats.getResultCount()));
        event.setTipsCount(String.valueOf(stats.getTipsCount()));
        event.setVideoCount(String.valueOf(stats.getVideoCount()));
        event.setFaqCount(String.valueOf(stats.getFaqCount()));
        event.setAppCount(String.valueOf(stats.getAppCount()));
        event.setSettingCount(String.valueOf(stats.getSettingCount()));
        event.setServiceCount(String.valueOf(stats.getServiceCount()));
        addCommonFields(event);
        event.report();
    }
}
