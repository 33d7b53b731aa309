/*
 * Dialog click handler for PrivacyUpgradeActivity: it reads the UserAgreed callback from the
 * stored DialogOption and, if that callback is non-null, runs PrivacyAgreeConsumer with it;
 * otherwise the click does nothing.
 */
package com.huawei.android.tips.me.ui;

import android.content.DialogInterface;

import java.util.Optional;

public final class PrivacyAgreeClickListener implements DialogInterface.OnClickListener {
    public final PrivacyUpgradeActivity activity;

    public final PrivacyUpgradeActivity.DialogOption agreement;

    public PrivacyAgreeClickListener(
            PrivacyUpgradeActivity privacyUpgradeActivity, PrivacyUpgradeActivity.DialogOption agreementOption) {
        activity = privacyUpgradeActivity;
        agreement = agreementOption;
    }

    @Override
    public final void onClick(DialogInterface ignored0, int ignored1) {
        Optional.ofNullable(agreement.getUserAgreed()).ifPresent(new PrivacyAgreeConsumer(activity));
    }
}
