/*
 * Moves a view vertically while a ValueAnimator runs: on each frame the animated value is
 * converted with StringUtils.toFloat and set as the view's translationY in pixels.
 */
package com.huawei.android.tips.detail.anim;

import android.animation.ValueAnimator;
import android.view.View;

import com.huawei.android.tips.base.utils.StringUtils;

/**
 * 垂直位移更新监听器（实现 AnimatorUpdateListener）
 *
 */
public final class TranslationYUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final View targetView;

    public TranslationYUpdateListener(View view) {
        targetView = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        targetView.setTranslationY(StringUtils.toFloat(animation.getAnimatedValue()));
    }
}
