/*
 * Collects timing and size figures for one named workflow and reports them to TipsHaApi as
 * maintenance events. start() gives the bean a fresh random requestId and an empty params map,
 * then registers it on MessageBus under that id. createRequest wraps a Bundle in a NormalMessage
 * tagged with the same id. onMessage copies fields from each incoming Bundle into params, maps the
 * type string to a category and picks an event id. Categories 0 to 10 report on every message,
 * while 11 to 18 report only when costSum exceeds a threshold read from PreferenceUtils, so fields
 * from earlier messages build up in params until a report is sent.
 */
package com.huawei.android.tips.reporter;

import android.os.Bundle;

import com.huawei.android.tips.base.messagebus.MessageBus;
import com.huawei.android.tips.base.messagebus.message.BaseMessage;
import com.huawei.android.tips.base.messagebus.message.NormalMessage;
import com.huawei.android.tips.base.stats.TipsHaApi;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.base.utils.NumberUtils;
import com.huawei.android.tips.utils.PreferenceUtils;
import com.huawei.android.tips.base.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.UUID;

public final class WorkFlowBean implements MessageBus.MessageListener {
    /**
     * Event keys copied in the constructor, used to fill params for types without their own stage
     * switch and to pad blank entries before a homepage report.
     */
    private String[] keys;
    /**
     * Null until start() runs; serves both as the MessageBus registration key and as the reported
     * request_id field.
     */
    private String requestId;
    /**
     * Shared accumulator, null until start() and replaced by a new map on each start(). Insertion
     * order is kept, so reported fields appear in the order they were first put, and a repeated
     * key is overwritten in place.
     */
    public LinkedHashMap<String, String> params;
    /**
     * Selects both how onMessage copies Bundle fields and which category and event id it reports
     * under.
     */
    private String type;

    /** Stores null values as empty strings. */
    static class LinkedHashMapNoPutNull extends LinkedHashMap<String, String> {
        LinkedHashMapNoPutNull() {
        }

        @Override
        public String put(String key, String value) {
            // Missing Bundle strings, which getString returns as null, are stored as "" here, so
            // reported values are never null through put.
            if (value == null) {
                value = "";
            }
            return super.put(key, value);
        }
    }

    /**
     * The keys array is copied, so later changes to the caller's array do not reach this bean. The
     * eventKeys argument must not be null.
     */
    public WorkFlowBean(String interfaceType, String[] eventKeys) {
        this.keys = eventKeys.clone();
        this.type = interfaceType;
    }

    public final String getRequestId() {
        return this.requestId;
    }

    public final void start() {
        // Each run gets a fresh id and an empty map, discarding the fields gathered by the
        // previous run.
        this.requestId = UUID.randomUUID().toString();
        this.params = new LinkedHashMapNoPutNull();
        // stop() unregisters by requestId, so it must be called before the next start() replaces
        // the id, or the earlier registration can no longer be removed through stop().
        MessageBus.getInstance().register(this, this.requestId, "Immediate", this);
    }

    public final void stop() {
        MessageBus.getInstance().unRegister(this.requestId, this);
    }

    public final NormalMessage createRequest(Bundle extras) {
        // The message carries the id start() registered under; before start() that id is null.
        NormalMessage message = new NormalMessage(this.requestId);
        message.setBundle(extras);
        return message;
    }

    @Override
    public final void onMessage(BaseMessage event) {
        // Stays 0 unless the type switch below changes it; "tips_zip_type" leaves it at 0, which
        // falls into the 5002 report group.
        int category = 0;
        // A null message, a null Bundle or an empty type records and reports nothing.
        if (event != null) {
            Bundle extras = event.getBundle();
            if (!StringUtils.isEmpty(this.type) && extras != null) {
                if (StringUtils.isEqual(this.type, "home_grouping_type")) {
                    // module_type names the pipeline stage; e.g. 1002 records fetch start, fetch
                    // cost and dataSize. An unknown or missing stage (default 0) adds nothing here
                    // but still reaches the report logic below.
                    switch (extras.getInt("module_type", 0)) {
                        case 1001:
                            this.params.put("checkUpdateStart", extras.getString("checkUpdateStart"));
                            this.params.put("checkUpdateCost", extras.getString("checkUpdateCost"));
                            break;
                        case 1002:
                            this.params.put("fetchDataStart", extras.getString("fetchDataStart"));
                            this.params.put("fetchDataCost", extras.getString("fetchDataCost"));
                            this.params.put("dataSize", extras.getString("dataSize"));
                            break;
                        case 1003:
                            this.params.put("insertDbStart", extras.getString("insertDbStart"));
                            this.params.put("insertDbCost", extras.getString("insertDbCost"));
                            break;
                        case 1006:
                            this.params.put("cacheStart", extras.getString("cacheStart"));
                            this.params.put("cacheCost", extras.getString("cacheCost"));
                            break;
                        case 1007:
                            this.params.put("queryStart", extras.getString("queryStart"));
                            this.params.put("queryCost", extras.getString("queryCost"));
                            break;
                        default:
                            break;
                    }
                } else if (StringUtils.isEqual(this.type, "home_banner_type")) {
                    // Same stage scheme as the grouping branch, but banner flows add stages 1004
                    // (queryDbStart, queryCost) and 1005 (image) and lack 1006 and 1007.
                    switch (extras.getInt("module_type", 0)) {
                        case 1001:
                            this.params.put("checkUpdateStart", extras.getString("checkUpdateStart"));
                            this.params.put("checkUpdateCost", extras.getString("checkUpdateCost"));
                            break;
                        case 1002:
                            this.params.put("fetchDataStart", extras.getString("fetchDataStart"));
                            this.params.put("fetchDataCost", extras.getString("fetchDataCost"));
                            this.params.put("dataSize", extras.getString("dataSize"));
                            break;
                        case 1003:
                            this.params.put("insertDbStart", extras.getString("insertDbStart"));
                            this.params.put("insertDbCost", extras.getString("insertDbCost"));
                            break;
                        case 1004:
                            this.params.put("queryDbStart", extras.getString("queryDbStart"));
                            this.params.put("queryCost", extras.getString("queryCost"));
                            break;
                        case 1005:
                            this.params.put("imageStart", extras.getString("imageStart"));
                            this.params.put("imageCost", extras.getString("imageCost"));
                            break;
                        default:
                            break;
                    }
                } else {
                    // Generic path: each configured key is copied, with " " used when the Bundle
                    // holds no string for that key.
                    for (String eventKey : this.keys) {
                        this.params.put(eventKey, extras.getString(eventKey, " "));
                    }
                }
                String costSum = extras.getString("costSum");
                int cost;
                // parseInt is given 0 as its fallback; e.g. "4200" gives 4200, and a missing
                // costSum gives 0, which cannot exceed the default threshold of 3000.
                if (!StringUtils.isEmpty(costSum)) {
                    cost = NumberUtils.parseInt(costSum, 0);
                } else {
                    cost = 0;
                }
                // Maps the workflow type to its reporting category.
                switch (this.type) {
                    case "config_xml_type":
                        category = 6;
                        break;
                    case "banner_data_xml_type":
                        category = 3;
                        break;
                    case "home_grouping_type":
                        category = 15;
                        break;
                    case "manual_page_type":
                        category = 11;
                        break;
                    case "app_info_xml_type":
                        category = 5;
                        break;
                    case "get_resource_by_funnum_type":
                        category = 9;
                        break;
                    case "online_search_type":
                        category = 8;
                        break;
                    case "voice_assistant_call_type":
                        category = 17;
                        break;
                    case "search_type":
                        category = 13;
                        break;
                    case "smart_recommendation_call_type":
                        category = 16;
                        break;
                    case "html_cache_zip_type":
                        category = 2;
                        break;
                    case "voice_assistant_key_work_type":
                        category = 18;
                        break;
                    case "tips_zip_type":
                        break;
                    case "tips_data_xml_type":
                        category = 4;
                        break;
                    case "banner_page_type":
                        category = 12;
                        break;
                    case "home_banner_type":
                        category = 14;
                        break;
                    case "banner_zip_type":
                        category = 1;
                        break;
                    case "interface_xml_type":
                        category = 7;
                        break;
                    case "hot_topics_type":
                        category = 10;
                        break;
                    default:
                        // -1 matches no case in the dispatch below, so unknown types are never
                        // reported.
                        category = -1;
                        break;
                }
                // Categories 0 to 2 report event 5002 with protocol, and 3 to 10 report 5001 with
                // interface_name. Both add probe_time in epoch milliseconds plus request_id and
                // report on every message, without any threshold check.
                switch (category) {
                    case 0:
                    case 1:
                    case 2:
                        this.params.put("probe_time", String.valueOf(System.currentTimeMillis()));
                        this.params.put("protocol", extras.getString("protocol"));
                        this.params.put("request_id", this.requestId);
                        TipsHaApi.report(TipsHaApi.ReportType.MAINTENANCE, "5002", this.params);
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                        this.params.put("probe_time", String.valueOf(System.currentTimeMillis()));
                        this.params.put("interface_name", extras.getString("interface_name"));
                        this.params.put("request_id", this.requestId);
                        TipsHaApi.report(TipsHaApi.ReportType.MAINTENANCE, "5001", this.params);
                        break;
                    case 11:
                        // Threshold preference keys are shared: "webview" covers categories 11 and
                        // 12, and "jump" covers 16 and 17.
                        reportIfSlow(cost, "webview", "2004", costSum);
                        break;
                    case 12:
                        reportIfSlow(cost, "webview", "2003", costSum);
                        break;
                    case 13:
                        reportIfSlow(cost, "search", "2005", costSum);
                        break;
                    case 14:
                        // Homepage types report only once statue_type says collection is finished;
                        // earlier stage messages just add to params.
                        reportHomepageIfSlow(extras.getString("statue_type"), "2001", cost, costSum);
                        break;
                    case 15:
                        reportHomepageIfSlow(extras.getString("statue_type"), "2002", cost, costSum);
                        break;
                    case 16:
                        reportIfSlow(cost, "jump", "2008", costSum);
                        break;
                    case 17:
                        reportIfSlow(cost, "jump", "2007", costSum);
                        break;
                    case 18:
                        reportIfSlow(cost, "service", "2006", costSum);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void reportIfSlow(int cost, String thresholdType, String eventId, String costSum) {
        // The threshold is read under thresholdType, 3000 when unset. The test is strictly
        // greater: with 3000, a cost of 3000 is only logged, while 3001 is reported with the
        // threshold added to params.
        int threshold = PreferenceUtils.getInt(thresholdType, 3000);
        if (cost > threshold) {
            this.params.put("threshold", String.valueOf(threshold));
            TipsHaApi.report(TipsHaApi.ReportType.MAINTENANCE, eventId, this.params);
        } else {
            LogUtils.i("WorkFlowBean", "[notReporterHA]  event id:" + eventId + " - costSum:" + costSum);
        }
    }

    private void reportHomepageIfSlow(String statueType, String eventId, int cost, String costSum) {
        int threshold = PreferenceUtils.getInt("homepage", 3000);
        // Both conditions are needed: e.g. collect_finish with cost 3500 against the default 3000
        // reports. Any other statue_type does nothing, not even logging.
        if (StringUtils.isSame(statueType, "collect_finish") && cost > threshold) {
            // Pads every key left unset or stored as "" to " ", so each configured key appears in
            // the report. The homepage stage switches never read keys, so this loop is where keys
            // enter those reports.
            for (String eventKey : this.keys) {
                if (StringUtils.isEmpty(this.params.get(eventKey))) {
                    this.params.put(eventKey, " ");
                }
            }
            // Only homepage reports add costSum explicitly; the other paths carry it only when it
            // is one of the copied keys.
            this.params.put("costSum", costSum);
            this.params.put("threshold", String.valueOf(threshold));
            TipsHaApi.report(TipsHaApi.ReportType.MAINTENANCE, eventId, this.params);
        } else if (StringUtils.isSame(statueType, "collect_finish") && cost <= threshold) {
            LogUtils.i("WorkFlowBean", "[notReporterHA]  event id:" + eventId + " - costSum:" + costSum);
        }
    }
}
