// Stand-in for HiAnalytics' HiAnalyticsInstance: an analytics channel that writes its events to the
// log instead of sending them.
package com.huawei.hianalytics.process;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class HiAnalyticsInstance {
    private static final String TAG = "HiAnalytics";

    private final String tag;

    HiAnalyticsInstance(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void onEvent(int type, String eventId, LinkedHashMap<String, String> data) {
        Log.i(TAG, "[" + tag + "] event type=" + type + " id=" + eventId + " data=" + data);
    }

    public void onEvent(int type, String eventId, Map<String, String> data) {
        onEvent(type, eventId, data == null ? null : new LinkedHashMap<>(data));
    }

    /** Sends what is cached: events are logged as they come, so nothing is left. */
    public void onReport(int type) {
        Log.i(TAG, "[" + tag + "] report type=" + type);
    }
}
