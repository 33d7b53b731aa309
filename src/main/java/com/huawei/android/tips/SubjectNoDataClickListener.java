package com.huawei.android.tips;

import android.view.View;

/**
 * The no-data view: looks the subject up again by its function number.
 */
final class SubjectNoDataClickListener implements View.OnClickListener {
    private final SubjectWebActivity activity;

    SubjectNoDataClickListener(SubjectWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.retryLoad();
    }
}
