/*
 * Click listener that opens the privacy statement screen through LegalActivity for the activity
 * given at construction, ignoring the clicked view.
 */
package com.huawei.android.tips.launch.helper;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.huawei.android.tips.common.component.legal.LegalActivity;

public final class PrivacyStatementClickListener implements View.OnClickListener {
    public final FragmentActivity activity;

    public PrivacyStatementClickListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LegalActivity.startStatement(activity);
    }
}
