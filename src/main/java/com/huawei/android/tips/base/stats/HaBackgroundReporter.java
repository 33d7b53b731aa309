package com.huawei.android.tips.base.stats;

import com.huawei.hianalytics.process.HiAnalyticsInstance;

import java.util.function.Consumer;

/**
 * Told with the app's analytics channel when the app goes to the background: sends what the
 * channel holds of both kinds of events.
 */
public final class HaBackgroundReporter implements Consumer<HiAnalyticsInstance> {
    public static final HaBackgroundReporter INSTANCE = new HaBackgroundReporter();

    private HaBackgroundReporter() {
    }

    @Override
    public void accept(HiAnalyticsInstance instance) {
        for (TipsHaApi.ReportType type : TipsHaApi.ReportType.values()) {
            instance.onReport(type.getValue());
        }
    }
}
