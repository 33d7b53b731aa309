/*
 * When run, hides the search view of the LabelSearchToolbar given at construction; each run just
 * sets it hidden again.
 */
package com.huawei.android.tips.common.widget.toolbar;

import com.huawei.android.tips.common.utils.DeviceUtils3;

public final class HideLabelSearchRunnable implements Runnable {
    public final LabelSearchToolbar toolbar;

    public HideLabelSearchRunnable(LabelSearchToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void run() {
        DeviceUtils3.setViewVisible(toolbar.searchView, false);
    }
}
