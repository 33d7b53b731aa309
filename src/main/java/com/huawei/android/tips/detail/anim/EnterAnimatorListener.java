/*
 * Shows a view at the moment its entry animator starts, so a view kept hidden beforehand appears
 * with the first frame of the animation.
 */
package com.huawei.android.tips.detail.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * The entering view becomes visible when its slide-in starts.
 */
final class EnterAnimatorListener extends AnimatorListenerAdapter {
    private final View view;

    EnterAnimatorListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);
    }
}
