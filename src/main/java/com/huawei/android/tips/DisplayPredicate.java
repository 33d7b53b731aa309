package com.huawei.android.tips;

import android.hardware.display.DisplayManager;

import java.util.function.Predicate;

/**
 * Passes the display manager on only while the activity has its display listener registered.
 */
final class DisplayPredicate implements Predicate<DisplayManager> {
    final BaseWindowStateUpdateActivity activity;

    DisplayPredicate(BaseWindowStateUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean test(DisplayManager displayManager) {
        return activity.hasDisplayListener();
    }
}
