package com.huawei.android.tips.detail.anim;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.huawei.android.tips.base.utils.NumberUtils;

/**
 * 文章抽屉动画效果帮助类
 */

public class ShortcutAnimationUtils {
    /**
     * Animation duration in milliseconds
     */
    private static final int ANIM_TIME_MILLS = 300;
    /**
     * This is the view's top margin at the collapsed end of both value animations. The margin is
     * scaled linearly by animatedValue relative to the collapsed value.
     */
    private static final int START_POSITION = -200;

    private ShortcutAnimationUtils() {
    }

    /**
     * Set up alpha transparent animation
     *
     * @param view entering view
     * @param from start alpha
     * @param to   end alpha
     */
    public static void setAlphaAnimEnter(View view, float from, float to) {
        if (view == null) {
            return;
        }
        AlphaAnimation anim = new AlphaAnimation(from, to);
        anim.setDuration(ANIM_TIME_MILLS);
        // Fill-after keeps the final alpha once the animation ends; without it the view would jump
        // back to full opacity.
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }

    /**
     * Set up alpha transparent animation
     *
     * @param view     exiting view
     * @param from     start alpha
     * @param to       end alpha
     * @param listener listener
     */
    public static void setAlphaAnimExit(View view, float from, float to, DefaultAnimListener listener) {
        if (view == null) {
            return;
        }
        AlphaAnimation anim = new AlphaAnimation(from, to);
        anim.setDuration(ANIM_TIME_MILLS);
        anim.setAnimationListener(new ViewHideAnimListener(listener, view));
        anim.setInterpolator(new FastOutLinearInInterpolator());
        view.startAnimation(anim);
    }

    /**
     * Set up value Transposition animation for view
     *
     * @param view entering view
     * @param from start value
     * @param to   end value
     */
    public static void setValueTransAnimEnter(View view, int from, int to) {
        if (view == null || from == 0) { // from is used as divisor below
            return;
        }

        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setInterpolator(new LinearOutSlowInInterpolator());
        animator.setDuration(ANIM_TIME_MILLS);
        animator.addUpdateListener(animation -> {
            int animatedValue = NumberUtils.toInt(animation.getAnimatedValue());
            LinearLayout.LayoutParams parentLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, animatedValue - from);
            parentLayoutParams.setMargins(0, 0, 0, 0);
            ViewParent parentView = view.getParent();
            // A detached view, or one whose parent is not a View, skips the whole frame, including
            // its own params.
            if (!(parentView instanceof View)) {
                return;
            }
            ((View) parentView).setLayoutParams(parentLayoutParams);

            // Multiplying before dividing keeps integer precision. With from -600, the margin goes
            // from -200 at 600 to 0 at the end.
            int margin = animatedValue * START_POSITION / from;
            LinearLayout.LayoutParams viewLayoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, -from);
            viewLayoutParams.setMargins(0, margin, 0, 0);
            view.setLayoutParams(viewLayoutParams);
        });
        animator.addListener(new EnterAnimatorListener(view));
        animator.start();
    }

    /**
     * Set up value Transposition animation for view
     *
     * @param view exiting view
     * @param from start value
     * @param to   end value
     */
    public static void setValueTransAnimExit(View view, int from, int to) {
        if (view == null || to == 0) { // to is used as divisor below
            return;
        }

        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(ANIM_TIME_MILLS);
        animator.addUpdateListener(animation -> {
            if (animation == null) {
                return;
            }
            int animatedValue = NumberUtils.toInt(animation.getAnimatedValue());
            LinearLayout.LayoutParams parentLayoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, animatedValue - to);
            parentLayoutParams.setMargins(0, 0, 0, 0);
            ViewParent parentView = view.getParent();
            if (!(parentView instanceof View)) {
                return;
            }
            ((View) parentView).setLayoutParams(parentLayoutParams);

            int margin = animatedValue * START_POSITION / to;
            LinearLayout.LayoutParams viewLayoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, -to);
            viewLayoutParams.setMargins(0, margin, 0, 0);
            view.setLayoutParams(viewLayoutParams);
            // ofInt ends exactly on to, so this equality holds on the final frame and hides the
            // view.
            if (animatedValue == to) {
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }
}
