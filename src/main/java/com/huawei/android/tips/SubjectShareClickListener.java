package com.huawei.android.tips;

import android.view.View;

/**
 * The share button of the action bar: opens the share panel.
 */
final class SubjectShareClickListener implements View.OnClickListener {
    private final SubjectWebActivity activity;

    SubjectShareClickListener(SubjectWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openSharePanel();
    }
}
