package com.huawei.android.tips.common.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Small view animations shared by the screens.
 */
public final class AnimationController {
    private AnimationController() {
    }

    /**
     * Fades a view out to transparent.
     *
     * @param view the view
     * @param duration duration in milliseconds
     * @param listener told of the animation's steps, may be null
     */
    public static void fadeOut(View view, long duration, @Nullable Animator.AnimatorListener listener) {
        if (view == null) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 0f);
        animator.setDuration(duration);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /**
     * An animator listener whose steps all do nothing; subclasses override the steps they need.
     */
    public abstract static class AnimationListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
