/*
 * Click listener that opens the user agreement screen through LegalActivity for the activity given
 * at construction; the clicked view is not used.
 */
package com.huawei.android.tips.launch.helper;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.huawei.android.tips.common.component.legal.LegalActivity;

public final class UserAgreementClickListener implements View.OnClickListener {
    public final FragmentActivity activity;

    public UserAgreementClickListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LegalActivity.startAgreement(activity);
    }
}
