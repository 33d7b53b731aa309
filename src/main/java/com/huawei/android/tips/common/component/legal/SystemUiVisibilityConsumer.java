/*
 * Hides or restores the navigation bar on a window's decor view, depending on OOBE mode.
 * LegalActivity reapplies it on every resume.
 */
package com.huawei.android.tips.common.component.legal;

import android.view.View;

import com.huawei.android.tips.common.utils.RegionUtils;

import java.util.function.Consumer;

class SystemUiVisibilityConsumer implements Consumer<View> {
    private final LegalActivity activity;

    SystemUiVisibilityConsumer(LegalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(View it) {
        int visibility = it.getSystemUiVisibility();
        // Only the hide-navigation and immersive bits change. OR sets them, and AND with their
        // complements clears them, so every other flag in visibility is kept.
        if (RegionUtils.isOobeMode(activity)) {
            // 隐藏导航栏
            it.setSystemUiVisibility(visibility | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
        } else {
            // 恢复导航栏
            it.setSystemUiVisibility(visibility & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION & ~View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }
}
