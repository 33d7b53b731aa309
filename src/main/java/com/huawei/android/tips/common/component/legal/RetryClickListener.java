/*
 * Reloads the legal page when the web view's error screen is clicked, by calling the activity's
 * loadData.
 */
package com.huawei.android.tips.common.component.legal;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    private final LegalActivity activity;

    RetryClickListener(LegalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loadData();
    }
}
