package com.huawei.android.tips;

import android.content.pm.ActivityInfo;

/**
 * A landscape video of the page went fullscreen: the screen turns to landscape (either side).
 */
final class SubjectVideoSizeRunnable implements Runnable {
    private final SubjectWebActivity activity;

    SubjectVideoSizeRunnable(SubjectWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }
}
