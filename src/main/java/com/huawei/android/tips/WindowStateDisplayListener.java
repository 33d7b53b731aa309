package com.huawei.android.tips;

/**
 * Display listener of BaseWindowStateUpdateActivity: a changed display (a rotation) updates the
 * window state.
 */
final class WindowStateDisplayListener implements BaseWindowStateUpdateActivity.DisplayListenerAdapter {
    final BaseWindowStateUpdateActivity activity;

    WindowStateDisplayListener(BaseWindowStateUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDisplayChanged(int displayId) {
        activity.handleRotationChange();
    }
}
