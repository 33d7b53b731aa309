/*
 * When an expand animation starts, resets the search view to full scale and zero vertical offset,
 * so it begins at its natural size and position. Does nothing if the search view is null.
 */
package com.huawei.android.tips.common.widget.toolbar;

import android.animation.Animator;

import com.huawei.android.tips.common.widget.AnimationController;

class ExpandAnimationStartListener extends AnimationController.AnimationListener {
    final ExpandableSearchToolbar toolbar;

    ExpandAnimationStartListener(ExpandableSearchToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (this.toolbar.searchView != null) {
            this.toolbar.searchView.setScaleX(1.0F);
            this.toolbar.searchView.setScaleY(1.0F);
            this.toolbar.searchView.setTranslationY(0.0F);
        }
    }
}
