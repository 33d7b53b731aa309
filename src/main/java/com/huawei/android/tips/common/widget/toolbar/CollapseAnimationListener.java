/*
 * Drives the collapse of an ExpandableSearchToolbar. The title container is shown when the
 * animation starts. When it ends, the search view and icon are hidden and the search view's scroll
 * is reset to zero.
 */
package com.huawei.android.tips.common.widget.toolbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.huawei.android.tips.base.utils.StringUtils;

class CollapseAnimationListener extends AnimatorListenerAdapter {
    final ExpandableSearchToolbar toolbar;

    CollapseAnimationListener(ExpandableSearchToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        StringUtils.setViewVisible(this.toolbar.searchView, false);
        StringUtils.setViewVisible(this.toolbar.searchIcon, false);
        StringUtils.setViewScrollY(this.toolbar.searchView, 0);
        // Runs after the views are hidden, so the toolbar reports the close only once the
        // collapsed state is final.
        this.toolbar.notifyCloseEnd();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        StringUtils.setViewVisible(this.toolbar.titleContainer, true);
    }
}
