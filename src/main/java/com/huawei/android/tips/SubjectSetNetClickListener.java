package com.huawei.android.tips;

import android.view.View;

import com.huawei.android.tips.utils.WebUtils;

/**
 * The "set network" button of the disconnected banner: opens the network settings.
 */
final class SubjectSetNetClickListener implements View.OnClickListener {
    private final SubjectWebActivity activity;

    SubjectSetNetClickListener(SubjectWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        WebUtils.openNetworkSetting(activity);
    }
}
