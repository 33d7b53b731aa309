/*
 * A Consumer that moves a view vertically to the animator's current value. ShareFragment creates
 * one per animation frame and applies it to its panel. ValueAnimator.ofInt yields Integer values,
 * hence the conversion through toFloat.
 */
package com.huawei.android.tips.common.share;

import android.animation.ValueAnimator;
import android.view.View;

import com.huawei.android.tips.base.utils.StringUtils;

import java.util.function.Consumer;

public final class AnimatorTranslationUpdater implements Consumer {
    public final ValueAnimator anim;

    @Override
    public final void accept(Object obj) {
        View view = (View) obj;
        float value = StringUtils.toFloat(this.anim.getAnimatedValue());
        view.setTranslationY(value);
    }

    public AnimatorTranslationUpdater(ValueAnimator valueAnimator) {
        this.anim = valueAnimator;
    }
}
