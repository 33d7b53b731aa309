/*
 * Gives every AnimationListener callback an empty default body, so an implementation overrides
 * only the callbacks it needs.
 */
package com.huawei.android.tips.detail.anim;

import android.view.animation.Animation;

/**
 * 动画监听，未覆写的回调不做处理
 */
public interface DefaultAnimListener extends Animation.AnimationListener {
    @Override
    default void onAnimationStart(Animation animation) {
    }

    @Override
    default void onAnimationEnd(Animation animation) {
    }

    @Override
    default void onAnimationRepeat(Animation animation) {
    }
}
