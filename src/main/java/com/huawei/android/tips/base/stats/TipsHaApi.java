package com.huawei.android.tips.base.stats;

import android.content.Context;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hianalytics.process.HiAnalyticsManager;

import java.util.Map;

/**
 * Operation and maintenance event reporting through the app's HiAnalytics channel.
 */
public final class TipsHaApi {
    /**
     * Tag of the app's analytics channel.
     */
    public static final String HA_TAG = "HwEmuiManual";

    private static volatile String collectUrl;

    private TipsHaApi() {
    }

    /**
     * Kind of an event, as the analytics service counts them.
     */
    public enum ReportType {
        OPERATE(0),
        MAINTENANCE(1);

        private final int value;

        ReportType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Sets the collection address; events are only handed on once one is set.
     */
    public static void setUrl(Context context, String url) {
        collectUrl = url;
        Logger.info("ha collect url set: {}", url != null && !url.isEmpty());
    }

    public static void reportEvent(ReportType type, String eventId, Map<String, String> data) {
        report(type, eventId, data);
    }

    public static void report(ReportType type, String eventId, Map<String, String> data) {
        HiAnalyticsInstance instance = instance();
        if (instance == null || type == null) {
            Logger.warn("ha not ready, drop event {}", eventId);
            return;
        }
        instance.onEvent(type.getValue(), eventId, data);
    }

    /**
     * Sends the cached events of both kinds.
     */
    public static void triggerReport() {
        HiAnalyticsInstance instance = instance();
        if (instance == null) {
            return;
        }
        for (ReportType type : ReportType.values()) {
            instance.onReport(type.getValue());
        }
    }

    private static HiAnalyticsInstance instance() {
        String url = collectUrl;
        return url == null || url.isEmpty() ? null : HiAnalyticsManager.getInstanceByTag(HA_TAG);
    }
}
