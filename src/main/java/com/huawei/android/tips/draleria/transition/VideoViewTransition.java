/*
 * Custom transition that animates a CommonVideoView from its old on-screen position and width to
 * its new ones. The capture step records screen x, screen y and measured width in both scenes.
 * createAnimator then offsets the view by the change in position and scales it by the width ratio.
 * It animates back to the laid-out state over 350 ms with a fast-out-slow-in curve. Views of any
 * other type are skipped in both steps.
 */
package com.huawei.android.tips.draleria.transition;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.huawei.android.tips.draleria.ui.widget.CommonVideoView;

/**
 * Video自定义过渡
 *
 */
public class VideoViewTransition extends Transition {
    /**
     * Writes pos_x, pos_y and width into the values map. createAnimator reads these keys back and
     * casts them to int, so they must stay Integers.
     */
    private void captureValues(TransitionValues transitionValues) {
        android.view.View transitionView = transitionValues.view;

        if (!(transitionView instanceof CommonVideoView)) {
            return;
        }
        int[] positionXY = new int[2];
        // Screen coordinates are used so that start and end positions can be compared even when
        // the view has different parents.
        transitionView.getLocationOnScreen(positionXY);
        transitionValues.values.put("pos_x", positionXY[0]);
        transitionValues.values.put("pos_y", positionXY[1]);
        transitionValues.values.put("width", transitionView.getMeasuredWidth());
    }

    @Override
    public void captureEndValues(@NonNull TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    @Override
    public void captureStartValues(@NonNull TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    @Override
    public Animator createAnimator(@NonNull ViewGroup sceneRoot, @Nullable TransitionValues startValues,
        @Nullable TransitionValues endValues) {
        // No animation is created when either scene lacks captured values.
        if (startValues == null || endValues == null) {
            return null;
        }
        android.view.View transitionView = endValues.view;
        if (!(transitionView instanceof CommonVideoView)) {
            return null;
        }
        // The pivot is in pixels, so 0.5 places it near the view's top-left corner, and scaling
        // grows from there.
        transitionView.setPivotX(0.5f);
        transitionView.setPivotY(0.5f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(350L);
        set.setInterpolator(new FastOutSlowInInterpolator());
        final int endX = (int) endValues.values.get("pos_x");
        final int startX = (int) startValues.values.get("pos_x");
        final int endY = (int) endValues.values.get("pos_y");
        final int startY = (int) startValues.values.get("pos_y");
        // The view starts shifted back by the distance it moved. With startX 100, endX 300 and
        // translationX 0, it animates from -200 to 0.
        float start_x = transitionView.getTranslationX() - (endX - startX);
        float end_x = transitionView.getTranslationX();
        float start_y = transitionView.getTranslationY() - (endY - startY);
        float end_y = transitionView.getTranslationY();
        ObjectAnimator translationAnimatorX = ObjectAnimator.ofFloat(transitionView, "translationX", start_x, end_x);
        ObjectAnimator translationAnimatorY = ObjectAnimator.ofFloat(transitionView, "translationY", start_y, end_y);
        final int endWidth = (int) endValues.values.get("width");
        final int startWidth = (int) startValues.values.get("width");
        // The start scale is the width ratio: a view 200 px wide before and 400 px after starts at
        // 0.5 and grows to 1.0. Both axes use this ratio, and an end width of 0 gives an infinite
        // start scale.
        float scaleBegin = startWidth * 1.0f / endWidth;
        ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(transitionView, "scaleX", scaleBegin, 1.0f);
        ObjectAnimator scaleAnimatorY = ObjectAnimator.ofFloat(transitionView, "scaleY", scaleBegin, 1.0f);
        // All four animators share the set's duration and interpolator.
        set.playTogether(translationAnimatorX, translationAnimatorY, scaleAnimatorX, scaleAnimatorY);
        return set;
    }
}
