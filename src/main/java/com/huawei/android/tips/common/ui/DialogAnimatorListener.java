/*
 * Frees cached bitmaps when a dialog animation ends. It clears BitmapCache and then removes the
 * entry stored under the activity's cache name.
 */
package com.huawei.android.tips.common.ui;

import android.animation.Animator;

import com.huawei.android.tips.common.cache.BitmapCache;
import com.huawei.android.tips.common.widget.AnimationController;

/**
 * animation call back
 */
class DialogAnimatorListener extends AnimationController.AnimationListener {
    final BaseDialogWindowActivity activity;

    DialogAnimatorListener(BaseDialogWindowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        BitmapCache.clear();
        BitmapCache.remove(activity.getBitmapCacheName());
    }
}
