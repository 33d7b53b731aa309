package com.huawei.android.tips.common.report.bd;

import androidx.annotation.NonNull;

import com.huawei.android.tips.common.component.stats.Reporter;
import com.huawei.android.tips.common.component.stats.bd.BdEventBuilder;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.component.stats.ha.HaEventReport;
import com.huawei.android.tips.common.component.stats.ha.HaEventType;

/**
 * Starts the reports of the app: a big-data event (BdEventBuilder) or an analytics event
 * (HaEventReport), and hands out the analytics tag id that every report carries.
 */
public final class BdEventFactory {
    private BdEventFactory() {
    }

    /**
     * A big-data event of the given type, to be filled and reported.
     *
     * @param bdEventType event type
     * @return its builder
     */
    @NonNull
    public static BdEventBuilder create(@NonNull BdEventType bdEventType) {
        return new BdEventBuilder(bdEventType);
    }

    /**
     * Same as {@link #create(BdEventType)}.
     *
     * @param bdEventType event type
     * @return its builder
     */
    @NonNull
    public static BdEventBuilder createBdEvent(@NonNull BdEventType bdEventType) {
        return create(bdEventType);
    }

    /**
     * An analytics event of the given type, to be filled and reported.
     *
     * @param haEventType event type
     * @return the event
     */
    @NonNull
    public static HaEventReport createHaEvent(@NonNull HaEventType haEventType) {
        return new HaEventReport(haEventType);
    }

    @NonNull
    public static String getTagId() {
        return Reporter.getTagId();
    }

    /**
     * Reads the tag id again from storage, creating and storing a new one when there is none.
     */
    public static void refreshTagId() {
        Reporter.initTagId();
    }
}
