/*
 * Runs ValueAnimator and ObjectAnimator effects on views: linear vertical moves that set either
 * the visual Y or the translation Y, and alpha fades that show or hide a view. The move methods
 * accept AUTO_DURATION in place of a duration and then derive one from the distance, one
 * millisecond per dp travelled. Animators start at once and no reference is kept, so callers
 * cannot cancel them through this class.
 */
package com.huawei.android.tips.common.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.huawei.android.tips.base.utils.DimensionUtils;
import com.huawei.android.tips.base.utils.NumberUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Optional;

/**
 * 动画工具。
 */
public class AnimatorUtils {
    /**
     * 自动计算动画时长。
     */
    private static final int AUTO_DURATION = -1;

    private AnimatorUtils() {
    }

    /**
     * 匀速滑动动画。
     *
     * @param target    动画对象
     * @param fromY     起始位置
     * @param toY       目标位置
     * @param durationH 动画时长
     */
    public static void linearScrollY(View target, float fromY, float toY, long duration) {
        linearScrollY(target, fromY, toY, duration, null);
    }

    /**
     * 匀速滑动动画。
     *
     * @param target   动画对象
     * @param fromY    起始位置
     * @param toY      目标位置
     * @param duration 动画时长
     * @param listener 动画监听
     */
    public static void linearScrollY(View target, float fromY, float toY, long duration,
                                     Animator.AnimatorListener listener) {
        // A null view or zero distance starts nothing, and the listener is not called in that
        // case.
        if ((target == null) || (fromY == toY)) {
            return;
        }
        float verticalPx = DimensionUtils.dp2px(1.0F);
        // Guards the division below, where a zero divisor would make BigDecimal throw
        // ArithmeticException.
        if (verticalPx == 0) {
            return;
        }
        float res = Math.abs(fromY - toY);
        // 计算滑动时间
        long autoDuration = new BigDecimal(res).divide(new BigDecimal(verticalPx), RoundingMode.HALF_UP).longValue();
        if (duration == AUTO_DURATION) {
            duration = autoDuration;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(fromY, toY);
        animator.setDuration(duration);
        // Each frame sets the view's visual Y within its parent; linearTranslationY animates the
        // offset from the layout position instead.
        animator.addUpdateListener(animation -> target.setY(NumberUtils.toFloat(animation.getAnimatedValue())));
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /**
     * 匀速滑动动画。
     *
     * @param target    动画对象
     * @param fromY     起始位置
     * @param toY       目标位置
     */
    public static void linearScrollY(View target, float fromY, float toY) {
        linearScrollY(target, fromY, toY, AUTO_DURATION);
    }

    /**
     * 匀速平移动画。
     *
     * @param view  动画对象
     * @param start Y轴起始位置
     * @param end   Y轴目标位置
     * @param times 动画时长
     */
    public static void linearTranslationY(View view, float start, float end, long times) {
        // Uses the same guards and duration rule as linearScrollY, but takes no listener.
        if (view == null || start == end) {
            return;
        }

        // 1dp对应的像素数
        float pxPerDp = DimensionUtils.dp2px(1.0F);
        if (pxPerDp == 0) {
            return;
        }

        // 计算平移的总像素
        float pixelCount = Math.abs(start - end);

        // 计算所需时间
        long autoTimes = new BigDecimal(pixelCount).divide(new BigDecimal(pxPerDp), RoundingMode.HALF_UP).longValue();
        if (times == AUTO_DURATION) {
            times = autoTimes;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(times);
        animator.addUpdateListener(animation ->
                view.setTranslationY(NumberUtils.toFloat(animation.getAnimatedValue())));
        animator.start();
    }

    public static void goneViewAlpha(View target, long animTime) {
        if (target == null) {
            return;
        }
        goneViewAlpha(target, animTime, null);
    }

    public static void goneViewAlpha(View target, long animTime, DefaultAnimatorListener listener) {
        if (target == null) {
            return;
        }
        // Fades from the current alpha, so a partly faded view continues from where it is.
        ObjectAnimator goneAnim = ObjectAnimator.ofFloat(target, "alpha", target.getAlpha(), 0F).setDuration(animTime);
        goneAnim.addListener(new DefaultAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling the animator also calls onAnimationEnd, so the view ends GONE either
                // way; onAnimationCancel and onAnimationRepeat are not passed on to the listener.
                target.setVisibility(View.GONE);
                Optional.ofNullable(listener).ifPresent(animListener -> animListener.onAnimationEnd(animation));
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Forces the view visible at the start so the fade can be seen even on a hidden
                // view.
                target.setVisibility(View.VISIBLE);
                Optional.ofNullable(listener).ifPresent(animListener -> animListener.onAnimationStart(animation));
            }
        });
        goneAnim.start();
    }

    public static void visibleViewAlpha(View target, long animTime) {
        if (target == null) {
            return;
        }
        // Made visible before fading in from the current alpha to 1; nothing runs at the end.
        target.setVisibility(View.VISIBLE);
        ObjectAnimator visibleAnim = ObjectAnimator.ofFloat(target, "alpha", target.getAlpha(), 1F);
        visibleAnim.setDuration(animTime).start();
    }

    /**
     * 默认动画监听。
     */
    public static abstract class DefaultAnimatorListener implements Animator.AnimatorListener {
        /**
         * No-op callbacks, so subclasses override only the events they need.
         */
        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }
    }
}
