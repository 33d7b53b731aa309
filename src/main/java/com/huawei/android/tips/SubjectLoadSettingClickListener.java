package com.huawei.android.tips;

import android.view.View;

/**
 * The button of the no-network view: loads the page again (the no-network view stays while the
 * device is still offline).
 */
final class SubjectLoadSettingClickListener implements View.OnClickListener {
    private final SubjectWebActivity activity;

    SubjectLoadSettingClickListener(SubjectWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.reloadUrl();
    }
}
