/*
 * When run, hides the search view of the ExpandableSearchToolbar given at construction; running it
 * twice leaves it hidden.
 */
package com.huawei.android.tips.common.widget.toolbar;

import com.huawei.android.tips.common.utils.DeviceUtils3;

public final class HideSearchRunnable implements Runnable {
    public final ExpandableSearchToolbar toolbar;

    public HideSearchRunnable(ExpandableSearchToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void run() {
        DeviceUtils3.setViewVisible(toolbar.searchView, false);
    }
}
