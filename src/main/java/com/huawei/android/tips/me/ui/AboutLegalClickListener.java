/*
 * Click listener that opens the third-party SDK legal page from the AboutActivity it holds. When
 * DeviceUtils3 reports a limited region, the click does nothing.
 */
package com.huawei.android.tips.me.ui;

import android.view.View;

import com.huawei.android.tips.common.component.legal.LegalActivity;
import com.huawei.android.tips.common.utils.DeviceUtils3;

import java.util.Objects;

public final class AboutLegalClickListener implements View.OnClickListener {
    public final AboutActivity aboutActivity;
    public AboutLegalClickListener(AboutActivity aboutActivityRef) {
        aboutActivity = aboutActivityRef;
    }
    @Override
    public final void onClick(View view) {
        // A null activity throws NullPointerException here, before the region check.
        Objects.requireNonNull(aboutActivity);
        if (!DeviceUtils3.isLimitedRegion()) {
            LegalActivity.startThirdSdk(aboutActivity);
        }
    }
}
