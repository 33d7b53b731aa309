// Stand-in for HiAnalytics' HiAnalyticsManager: hands out the logging analytics channel of a tag.
package com.huawei.hianalytics.process;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HiAnalyticsManager {
    private static final Map<String, HiAnalyticsInstance> INSTANCES = new ConcurrentHashMap<>();

    private HiAnalyticsManager() {
    }

    public static HiAnalyticsInstance getInstanceByTag(String tag) {
        if (tag == null) {
            return null;
        }
        return INSTANCES.computeIfAbsent(tag, HiAnalyticsInstance::new);
    }
}
