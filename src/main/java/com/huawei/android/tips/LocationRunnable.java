package com.huawei.android.tips;

/**
 * Posted to the decor view: once laid out, the window bounds are measured and handed to the
 * callback.
 */
final class LocationRunnable implements Runnable {
    final BaseWindowStateUpdateActivity activity;
    final BaseWindowStateUpdateActivity.BoundsCallback boundsCallback;

    LocationRunnable(BaseWindowStateUpdateActivity activity, BaseWindowStateUpdateActivity.BoundsCallback boundsCallback) {
        this.activity = activity;
        this.boundsCallback = boundsCallback;
    }

    @Override
    public void run() {
        activity.fetchWindowBounds(boundsCallback);
    }
}
