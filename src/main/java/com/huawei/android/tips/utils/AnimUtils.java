package com.huawei.android.tips.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Short view animations of the older version's panels.
 */
public final class AnimUtils {
    /**
     * Duration used when a caller passes a negative one.
     */
    private static final long DEFAULT_DURATION = 250L;

    private AnimUtils() {
    }

    /**
     * Moves the view's Y from one position to another.
     *
     * @param duration milliseconds; a negative value takes the default duration
     */
    public static void animateViewY(View view, float fromY, float toY, long duration) {
        start(view, View.Y, fromY, toY, duration);
    }

    /**
     * Shifts the view vertically (translationY) from one offset to another, in the default duration.
     */
    public static void animateViewTranslationY(View view, float fromY, float toY) {
        start(view, View.TRANSLATION_Y, fromY, toY, -1L);
    }

    private static void start(View view, Property<View, Float> property, float from, float to, long duration) {
        if (view == null) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, from, to);
        animator.setDuration(duration < 0 ? DEFAULT_DURATION : duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * Animator listener for callers that act when an animation ends; the other callbacks do nothing
     * unless overridden.
     */
    public abstract static class AnimatorEndAdapter extends AnimatorListenerAdapter {
        @Override
        public abstract void onAnimationEnd(Animator animation);
    }
}
