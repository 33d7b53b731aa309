/*
 * Click listener that finishes the SettingsActivity it was built with; the clicked view is
 * ignored.
 */
package com.huawei.android.tips.me.ui;

import android.view.View;

public final class SettingsFinishListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsFinishListener(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    @Override
    public final void onClick(View ignored) {
        activity.finish();
    }
}
