/*
 * Opens an ExpandableSearchToolbar. At the start, the search view and icon are shown, with the
 * icon fully transparent. At the end, the title is hidden, the toolbar makes its search view
 * visible and the app bar collapses without animation.
 */
package com.huawei.android.tips.common.widget.toolbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.huawei.android.tips.base.utils.StringUtils;

class ExpandAnimationListener extends AnimatorListenerAdapter {
    final ExpandableSearchToolbar toolbar;

    ExpandAnimationListener(ExpandableSearchToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        StringUtils.setViewVisible(this.toolbar.titleContainer, false);
        this.toolbar.toggleSearchViewVisible(true);
        // The app bar may be absent; only the title and search view change then.
        if (this.toolbar.appBarLayout != null) {
            this.toolbar.appBarLayout.setExpanded(false, false);
        }

        // The open is reported after every view change above.
        this.toolbar.notifyOpenEnd();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        StringUtils.setViewVisible(this.toolbar.searchView, true);
        StringUtils.setViewVisible(this.toolbar.searchIcon, true);
        StringUtils.setViewAlpha(this.toolbar.searchIcon, 0.0F);
    }
}
