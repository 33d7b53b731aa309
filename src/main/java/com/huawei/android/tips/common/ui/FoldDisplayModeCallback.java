package com.huawei.android.tips.common.ui;

import com.huawei.android.fsm.HwFoldScreenManagerEx;

/**
 * When a foldable screen opens or closes, the activity lays its page out for the new window.
 */
public final class FoldDisplayModeCallback implements HwFoldScreenManagerEx.FoldDisplayModeListener {
    private final BaseWindowStateUpdateActivity activity;

    public FoldDisplayModeCallback(BaseWindowStateUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScreenDisplayModeChange(int displayMode) {
        activity.runOnUiThread(activity::notifyWindowStateUpdate);
    }
}
