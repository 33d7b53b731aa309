// Stand-in for the Huawei UI kit's spring-back end listener of HwDragImageView: the handle rests at
// offset zero when the spring-back ends or is cancelled.
package com.huawei.uikit.hwbottomsheet.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SpringBackAnimatorListener extends AnimatorListenerAdapter {
    private final HwDragImageView view;

    SpringBackAnimatorListener(HwDragImageView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        rest();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        rest();
    }

    private void rest() {
        view.offsetX = 0.0f;
        view.offsetY = 0.0f;
        view.invalidate();
    }
}
