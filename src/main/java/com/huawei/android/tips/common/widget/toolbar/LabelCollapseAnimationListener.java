/*
 * Collapse listener for a LabelSearchToolbar. The title container is shown when the animation
 * starts. When it ends, the search view and icon are hidden and the toolbar reports the close.
 * Unlike the expandable variant, the search view's scroll is not reset.
 */
package com.huawei.android.tips.common.widget.toolbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.huawei.android.tips.base.utils.StringUtils;

import java.util.Objects;

class LabelCollapseAnimationListener extends AnimatorListenerAdapter {
    final LabelSearchToolbar toolbar;

    LabelCollapseAnimationListener(LabelSearchToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        StringUtils.setViewVisible(this.toolbar.searchView, false);
        Objects.requireNonNull(this.toolbar);
        // The icon is hidden before the close is reported, so listeners see both views gone.
        StringUtils.setViewVisible(this.toolbar.searchIcon, false);
        this.toolbar.notifyCloseEnd();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        StringUtils.setViewVisible(this.toolbar.titleContainer, true);
    }
}
