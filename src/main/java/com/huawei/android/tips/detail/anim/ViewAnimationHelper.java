/*
 * Static helpers that each build and start a new 300 ms animation on a view: fadeView runs an
 * AlphaAnimation and forwards its callbacks to an optional listener, and slideView drives
 * translationY through TranslationYUpdateListener, then on start and end either shows and focuses
 * a view or calls setViewVisible with false.
 */
package com.huawei.android.tips.detail.anim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import app.util.CommonUtils;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.widget.AnimationController;

import java.util.Optional;

/**
 * view 渐入、渐出的动画工具类
 *
 */
public class ViewAnimationHelper {
    /**
     * 渐隐效果
     *
     * @param view       待处理的view
     * @param from       从
     * @param to         到
     * @param listener   监听事件
     */
    public static void fadeView(final View view, float from, float to,
        final DefaultAnimListener listener) {
        Animation animation = new AlphaAnimation(from, to);
        // 设置持续时间
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation anim) {
                Optional.ofNullable(listener).ifPresent(l -> l.onAnimationRepeat(anim));
            }

            @Override
            public void onAnimationEnd(Animation anim) {
                // GONE is set at every end, whatever from and to are, and before the caller's
                // listener is told, so the listener already sees the view gone.
                view.setVisibility(View.GONE);
                Optional.ofNullable(listener).ifPresent(l -> l.onAnimationEnd(anim));
            }

            @Override
            public void onAnimationStart(Animation anim) {
                Optional.ofNullable(listener).ifPresent(l -> l.onAnimationStart(anim));
            }
        });

        // 设置插值器
        animation.setInterpolator(new LinearOutSlowInInterpolator());
        view.startAnimation(animation);
    }

    /**
     * 上下滑动效果
     *
     * @param view       待操作的view
     * @param from       从
     * @param to         到
     * @param setFocus   是否取焦点
     * @param focusView  取焦点的view
     */
    public static void slideView(final View view, int from, int to, final boolean setFocus,
                          final View focusView) {
        // Both views must be non-null or nothing animates; this holds even when setFocus is false
        // and focusView isn't otherwise used.
        if (view == null || focusView == null) {
            return;
        }
        // ofInt yields Integer values in pixels; for example, from 300 to 0 slides the view up
        // from 300 px below its layout position to that position.
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setInterpolator(new FastOutSlowInInterpolator());
        animator.setDuration(300);
        animator.addUpdateListener(new TranslationYUpdateListener(view));
        // 监听器
        animator.addListener(new AnimationController.AnimationListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // At the end, setFocus true sends a focus event to focusView and leaves the view
                // visible; false calls setViewVisible with false on the slid view.
                if (setFocus) {
                    CommonUtils.sendFocusEvent(focusView);
                } else {
                    StringUtils.setViewVisible(view, false);
                }
            }

            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                // When taking focus, visibility is set at start, so the view is shown before its
                // first moved frame.
                if (setFocus) {
                    StringUtils.setViewVisible(view, true);
                }
            }
        });

        animator.start();
    }
}
