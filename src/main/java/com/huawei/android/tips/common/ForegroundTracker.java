/*
 * Lifecycle callback registered by AppContext.init that keeps AppContext's activity list in step
 * with creation and destruction. It also counts started activities to detect switches between
 * foreground and background. The first start after being in the background may trigger an account
 * check. The last stop reports the background switch to analytics and re-arms the first-start
 * flag.
 */
package com.huawei.android.tips.common;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.stats.HaBackgroundReporter;
import com.huawei.android.tips.common.ui.BaseActivity;
import com.huawei.hianalytics.process.HiAnalyticsManager;

import java.util.Optional;

final class ForegroundTracker implements SimpleActivityLifecycleCallbacks {
    boolean firstLaunch = true;
    /**
     * Number of activities started and not yet stopped; going from 0 to 1 means the app came to
     * the foreground.
     */
    int startedCount = 0;

    ForegroundTracker() {
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        AppContext.onActivityAdded(activity);
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        AppContext.onActivityRemoved(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (this.firstLaunch) {
            this.firstLaunch = false;
            Logger.info("switch to foreground!");
            // The account check runs only when that first started activity is a BaseActivity that
            // asks for it.
            Optional.of(activity).filter(IsBaseActivityPredicate.INSTANCE).map(CastToBaseActivityFunction.INSTANCE).filter(BaseActivity::isNeedCheckAccountState).ifPresent(ActivityAccountCheckConsumer.INSTANCE);
        }
        this.startedCount++;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        this.startedCount--;
        // When page B opens over page A, B's start raises the count to 2 before A's stop lowers it
        // to 1, so no background switch is reported.
        if (this.startedCount == 0) {
            Logger.info("switch to background!");
            this.firstLaunch = true;
            Optional.ofNullable(HiAnalyticsManager.getInstanceByTag("HwEmuiManual")).ifPresent(HaBackgroundReporter.INSTANCE);
        }
    }
}
