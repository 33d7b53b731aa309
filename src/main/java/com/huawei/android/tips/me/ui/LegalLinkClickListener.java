/*
 * Click handler that opens the personal information page through LegalActivity.startPersonalInfo,
 * unless DeviceUtils3.isFastClick returns true, in which case the click is dropped.
 */
package com.huawei.android.tips.me.ui;

import android.view.View;

import com.huawei.android.tips.common.component.legal.LegalActivity;
import com.huawei.android.tips.common.utils.DeviceUtils3;

public final class LegalLinkClickListener implements View.OnClickListener {
    public final AboutActivity activity;

    public LegalLinkClickListener(AboutActivity aboutActivity) {
        activity = aboutActivity;
    }

    @Override
    public final void onClick(View ignored) {
        if (!DeviceUtils3.isFastClick()) {
            LegalActivity.startPersonalInfo(activity);
        }
    }
}
