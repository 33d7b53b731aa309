package com.huawei.android.tips.common;

import android.app.Activity;

import java.util.function.Consumer;

/**
 * When an outside caller opens a new page, the pages it opened earlier close: every activity
 * except the new one is finished.
 */
final class ServiceStopHandler implements Consumer<Activity> {
    private final Activity current;

    ServiceStopHandler(Activity current) {
        this.current = current;
    }

    @Override
    public void accept(Activity activity) {
        if (activity != null && activity != current) {
            activity.finish();
        }
    }
}
