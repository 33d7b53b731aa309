/*
 * Expand listener for a LabelSearchToolbar. The search view and icon become visible when the
 * animation starts. When it ends, the title container is hidden and the toolbar reports the open.
 */
package com.huawei.android.tips.common.widget.toolbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.utils.DeviceUtils3;

class LabelExpandAnimationListener extends AnimatorListenerAdapter {
    final LabelSearchToolbar toolbar;

    LabelExpandAnimationListener(LabelSearchToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        StringUtils.setViewVisible(this.toolbar.titleContainer, false);
        // The search view is set visible again at the end through the other helper, after the
        // title is hidden.
        DeviceUtils3.setViewVisible(this.toolbar.searchView, true);
        this.toolbar.notifyOpenEnd();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        StringUtils.setViewVisible(this.toolbar.searchView, true);
        StringUtils.setViewVisible(this.toolbar.searchIcon, true);
    }
}
