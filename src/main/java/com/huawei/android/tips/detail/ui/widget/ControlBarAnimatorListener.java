package com.huawei.android.tips.detail.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the control bar's return animation ends, its drag offsets are exactly zero.
 */
class ControlBarAnimatorListener extends AnimatorListenerAdapter {
    private final TipsControlBar controlBar;

    ControlBarAnimatorListener(TipsControlBar controlBar) {
        this.controlBar = controlBar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        controlBar.offsetX = 0.0f;
        controlBar.offsetY = 0.0f;
        controlBar.invalidate();
    }
}
