/*
 * Copies each animated value to the view's Y position, so a float animation slides the sheet
 * vertically.
 */
package com.huawei.android.tips.common.widget;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Moves a sheet vertically to each value of a float animation.
 */
public final class SheetYUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final View targetView;

    public SheetYUpdateListener(View targetView) {
        this.targetView = targetView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Object value = animation.getAnimatedValue();
        // A null view or a value that is not a Float is skipped rather than cast.
        if (targetView != null && value instanceof Float) {
            targetView.setY((Float) value);
        }
    }
}
