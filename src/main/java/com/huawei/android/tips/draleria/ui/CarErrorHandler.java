package com.huawei.android.tips.draleria.ui;

import com.huawei.android.tips.base.utils.ThreadUtils;
import com.huawei.hicarsdk.capability.result.b_2;
import com.huawei.hicarsdk.capability.result.c_2;

/**
 * SDK result callback. A null result or any other code does nothing, and the toast is posted to
 * the UI thread.
 */
public final class CarErrorHandler implements b_2 {
    public final VoiceDetailFragment fragment;

    public CarErrorHandler(VoiceDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object o) {
        c_2 capabilityResult = (c_2) o;
        // Result code 401 triggers the error toast
        if (capabilityResult != null && capabilityResult.a == 401) {
            ThreadUtils.runOnUiThread(new ShowErrorToastRunnable(this.fragment));
        }
    }
}
