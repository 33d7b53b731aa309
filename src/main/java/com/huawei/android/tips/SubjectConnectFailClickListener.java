package com.huawei.android.tips;

import android.view.View;

/**
 * The connection-failed view: loads the page again, or looks it up when it was never found.
 */
final class SubjectConnectFailClickListener implements View.OnClickListener {
    private final SubjectWebActivity activity;

    SubjectConnectFailClickListener(SubjectWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.reloadOrRetry();
    }
}
