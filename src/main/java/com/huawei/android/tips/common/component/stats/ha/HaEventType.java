/*
 * Lists the analytics events with their report type and id. Each event also gets the ordered field
 * list that HaEventReport keeps when it trims its params. The lists are loaded from the HA asset
 * through FieldInfoUtils while the enum initialises.
 */
package com.huawei.android.tips.common.component.stats.ha;

import app.util.CommonUtils;

import com.huawei.android.tips.base.stats.TipsHaApi;
import com.huawei.android.tips.common.component.stats.utils.FieldInfoUtils;

import java.util.List;

/**
 * enum that record the event type
 *
 */
public enum HaEventType {
    JUMP_FROM_OUTER(TipsHaApi.ReportType.OPERATE, "38"),
    PUSH_CLICK(TipsHaApi.ReportType.OPERATE, "2009"),
    SEARCH_RESULT(TipsHaApi.ReportType.OPERATE, "2010"),
    SEARCH_RESULT_CLICK(TipsHaApi.ReportType.OPERATE, "2011"),
    TOPIC_CLICK(TipsHaApi.ReportType.OPERATE, "2012"),
    HISTORY_WORD_CLICK(TipsHaApi.ReportType.OPERATE, "2013"),
    COMMENT_SUBMIT(TipsHaApi.ReportType.OPERATE, "2020"),
    NEW_USER(TipsHaApi.ReportType.OPERATE, "2021"),
    NET_API_CALL(TipsHaApi.ReportType.MAINTENANCE, "5001"),
    NET_RES_CALL(TipsHaApi.ReportType.MAINTENANCE, "5002");

    private final TipsHaApi.ReportType type;

    private final String eventId;

    private List<String> fieldList;

    HaEventType(TipsHaApi.ReportType type, String eventId) {
        this.type = type;
        this.eventId = eventId;
        this.fieldList = FieldInfoUtils.getHaFieldList(eventId);
        // A missing id or a failed read gives a null or empty list. Either one is replaced by a
        // new list from CommonUtils.newList, and fillFields then keeps no params for that event.
        if (CommonUtils.isEmptyList(this.fieldList)) {
            this.fieldList = CommonUtils.newList();
        }
    }

    public String getEventId() {
        return eventId;
    }

    public List<String> getFieldList() {
        return fieldList;
    }

    public TipsHaApi.ReportType getType() {
        return type;
    }
}
