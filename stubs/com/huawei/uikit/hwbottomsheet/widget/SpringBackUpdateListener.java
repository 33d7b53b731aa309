// Stand-in for the Huawei UI kit's spring-back update listener of HwDragImageView: scales the
// handle's drag offset down with the animated value (1 to 0).
package com.huawei.uikit.hwbottomsheet.widget;

import android.animation.ValueAnimator;

class SpringBackUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final HwDragImageView view;
    private final float startX;
    private final float startY;

    SpringBackUpdateListener(HwDragImageView view) {
        this.view = view;
        this.startX = view.offsetX;
        this.startY = view.offsetY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (float) animation.getAnimatedValue();
        view.offsetX = startX * fraction;
        view.offsetY = startY * fraction;
        view.invalidate();
    }
}
