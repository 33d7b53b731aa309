/*
 * Opens the open source licenses activity from the function fragment when the link is tapped,
 * skipping the tap when there is no context or taps come too fast.
 */
package com.huawei.android.tips.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.android.tips.OpenSourceLicensingActivity;
import com.huawei.android.tips.utils.UiUtils;

/**
 * The function page's "open source licenses" link: opens the licenses page.
 */
final class LicensingClickListener implements View.OnClickListener {
    private final FunctionFragment fragment;

    LicensingClickListener(FunctionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Context context = fragment.getContext();
        // getContext returns null when the fragment is not attached to its host, and then no
        // intent can be built.
        if (context == null || UiUtils.isFastClick()) {
            return;
        }
        fragment.startActivity(new Intent(context, OpenSourceLicensingActivity.class));
    }
}
