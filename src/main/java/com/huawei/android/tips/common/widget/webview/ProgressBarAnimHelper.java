/*
 * Smooths web page load progress on a ProgressBar, driven by each call to
 * interceptWebViewProgressChange. Values below 100 animate the bar from its last shown value to
 * the new one. A value of 100 or more runs a final fill animation, then a fade-out that hides and
 * resets the bar. Per-bar state (the running animator, the last shown progress and an
 * ending-in-progress flag) lives in a static map keyed by the bar's hashCode; it is created on
 * first use and stays until cancelProgressBarAnimator removes it. Starting any new animation
 * cancels the previous one recorded for that bar.
 */
package com.huawei.android.tips.common.widget.webview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.android.tips.base.utils.CollectionUtils;

import java.util.Map;
import java.util.Optional;

/**
 * webview progress动画帮助类
 *
 */
public class ProgressBarAnimHelper {
    // 最大进度值
    private static final int MAX_PROGRESS_VALUE = 100;

    // 加载进度动画时长
    private static final int PROGRESS_ANIM_DURATION = 300;

    // 加载结束动画时长
    private static final int ENDING_ANIM_DURATION = 300;

    // progress bar消失动画时长
    private static final int DISAPPEAR_ANIM_DURATION = 300;

    /**
     * Shared by every bar in the process; entries are removed only by cancelProgressBarAnimator.
     */
    private static final Map<Integer, AnimatorTemp> ANIMATOR_TEMP_MAP = CollectionUtils.newMap();

    private ProgressBarAnimHelper() {
    }

    /**
     * 取消进度条动画
     */
    public static void cancelProgressBarAnimator(ProgressBar progressBar) {
        if (progressBar == null) {
            return;
        }

        // Removing the entry first means the next progress report for this bar starts fresh from
        // 0, with the bar made visible and opaque.
        AnimatorTemp animatorTemp = removeAnimatedValue(progressBar);
        if (animatorTemp == null) {
            return;
        }

        ValueAnimator valueAnimator = animatorTemp.getLastAnimator();
        if (valueAnimator == null) {
            return;
        }

        valueAnimator.cancel();
        valueAnimator.removeAllUpdateListeners();
        valueAnimator.removeAllListeners();

    }

    /**
     * Returns the bar's state, creating it on first use; creation also resets the bar to fully
     * opaque, visible and progress 0, so a new load never starts from stale values.
     */
    @NonNull
    private static AnimatorTemp getAnimatedValue(@NonNull ProgressBar progressBar) {
        AnimatorTemp animatorTemp = ANIMATOR_TEMP_MAP.get(progressBar.hashCode());
        if (animatorTemp != null) {
            return animatorTemp;
        }
        animatorTemp = new AnimatorTemp();
        progressBar.setAlpha(1.0F);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);

        ANIMATOR_TEMP_MAP.put(progressBar.hashCode(), animatorTemp);
        return animatorTemp;
    }

    public static void interceptWebViewProgressChange(ProgressBar progressBar, int newProgress) {
        if (progressBar == null) {
            return;
        }

        AnimatorTemp animatorTemp = getAnimatedValue(progressBar);
        // While the ending or fade-out sequence runs, every further report is ignored, so late
        // reports cannot restart progress; the flag is cleared when the fade-out ends.
        if (animatorTemp.isAnimStart()) {
            return;
        }

        // Set before the ending animation starts, so any report arriving during it is dropped by
        // the check above.
        if (newProgress >= MAX_PROGRESS_VALUE) {
            animatorTemp.setAnimStart(true);
            startEndingAnimation(progressBar, newProgress);
        } else {
            startProgressAnimation(progressBar, newProgress);
        }
    }

    @Nullable
    private static AnimatorTemp removeAnimatedValue(@NonNull ProgressBar progressBar) {
        return ANIMATOR_TEMP_MAP.remove(progressBar.hashCode());
    }

    /**
     * Fades alpha from 1 to 0 over 300 ms, then hides the bar and restores alpha 1, progress 0 and
     * a cleared flag, leaving the state ready for the next load.
     */
    private static void startDismissAnimation(final ProgressBar progressBar, final AnimatorTemp animatorTemp) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(progressBar, "alpha", 1f, 0f);
        anim.setDuration(DISAPPEAR_ANIM_DURATION);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
                progressBar.setAlpha(1.0F);
                animatorTemp.setAnimStart(false);
                animatorTemp.setCurrentProgress(0);
            }
        });
        anim.start();
        animatorTemp.setLastAnimator(anim);
    }

    private static void startEndingAnimation(final ProgressBar progressBar, final int newProgress) {
        final AnimatorTemp animatorTemp = getAnimatedValue(progressBar);
        // Animates from the last progress the progress animation stored, e.g. 40 to 100 over 300
        // ms, without updating currentProgress; the fade-out resets it to 0 afterwards.
        Optional.ofNullable(animatorTemp.getLastAnimator()).ifPresent(ValueAnimator::cancel);
        ValueAnimator progressAnimator = ValueAnimator.ofInt(animatorTemp.getCurrentProgress(), newProgress);
        progressAnimator.setDuration(ENDING_ANIM_DURATION);
        progressAnimator.addUpdateListener(animator -> progressBar.setProgress((int) animator.getAnimatedValue()));
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startDismissAnimation(progressBar, animatorTemp);
            }
        });
        progressAnimator.start();
        animatorTemp.setLastAnimator(progressAnimator);
    }

    private static void startProgressAnimation(final ProgressBar progressBar, int newProgress) {
        final AnimatorTemp animatorTemp = getAnimatedValue(progressBar);
        // Cancelling the previous animator before reading currentProgress lets the new run start
        // from the last frame actually shown: if 30 to 60 was cancelled at 45, a following report
        // of 80 animates 45 to 80.
        Optional.ofNullable(animatorTemp.getLastAnimator()).ifPresent(ValueAnimator::cancel);

        ValueAnimator progressAnimator = ValueAnimator.ofInt(animatorTemp.getCurrentProgress(), newProgress);
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Needed because a finished fade-out leaves the bar GONE while its state entry is
                // reused.
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        progressAnimator.addUpdateListener(animator -> {
            int progress = (int) animator.getAnimatedValue();
            progressBar.setProgress(progress);
            animatorTemp.setCurrentProgress(progress);
        });
        progressAnimator.setDuration(PROGRESS_ANIM_DURATION);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
        animatorTemp.setLastAnimator(progressAnimator);
    }

    /**
     * Per-bar state: the animator to cancel on the next change, the progress last drawn by a
     * progress animation, and whether the ending sequence is running.
     */
    private static class AnimatorTemp {
        private ValueAnimator lastAnimator;

        private int currentProgress;

        private boolean isAnimStart;

        int getCurrentProgress() {
            return currentProgress;
        }

        ValueAnimator getLastAnimator() {
            return lastAnimator;
        }

        boolean isAnimStart() {
            return isAnimStart;
        }

        void setAnimStart(boolean animStart) {
            isAnimStart = animStart;
        }

        void setCurrentProgress(int currentProgress) {
            this.currentProgress = currentProgress;
        }

        void setLastAnimator(ValueAnimator lastAnimator) {
            this.lastAnimator = lastAnimator;
        }
    }
}
