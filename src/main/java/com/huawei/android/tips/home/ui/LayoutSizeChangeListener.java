/*
 * Animates content when it first appears. When a view goes from zero height to a real height, the
 * view is hidden and an integer animator sends each frame to the fragment's onCardPaddingAnimated.
 * A fade-in is chained after that animator.
 */
package com.huawei.android.tips.home.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.huawei.android.tips.common.ui.OnLayoutSizeChangeListener;

public final class LayoutSizeChangeListener implements OnLayoutSizeChangeListener {
    public final HomeFragment fragment;

    public LayoutSizeChangeListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLayoutSizeChange(View view, int width, int height, int oldWidth, int oldHeight) {
        // Acts only when the view gets a nonzero height after an old height of 0; e.g. height 120
        // animates from -120 to 0 over 300 ms.
        if (oldHeight == 0 && height != oldHeight) {
            // Alpha starts at 0 so the view stays invisible until the fade runs after the height
            // animation.
            view.setAlpha(0);
            // 设置动画平滑过渡
            final ValueAnimator valueAnimator = ValueAnimator.ofInt(oldHeight - height, 0);
            valueAnimator.setDuration(300L);
            valueAnimator.addUpdateListener(
                animation -> fragment.onCardPaddingAnimated(animation));
            // 设置渐显效果
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
            valueAnimator.setDuration(300L);
            // after() makes the fade start only once the value animator ends, so the view appears
            // after the movement has settled.
            animatorSet.play(alphaAnimator).after(valueAnimator);
            animatorSet.start();
        }
    }
}
