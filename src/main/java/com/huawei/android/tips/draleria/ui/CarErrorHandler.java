/*
 * Capability result callback that reacts to one specific error code by posting an error toast for
 * the owning VoiceDetailFragment onto the UI thread.
 */
package com.huawei.android.tips.draleria.ui;

import com.huawei.android.tips.base.utils.ThreadUtils;
import com.huawei.hicarsdk.capability.result.ResultHandler;
import com.huawei.hicarsdk.capability.result.CapabilityResult;

public final class CarErrorHandler implements ResultHandler {
    public final VoiceDetailFragment fragment;

    public CarErrorHandler(VoiceDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object o) {
        // A null result passes the cast and is then filtered out by the null check; any other
        // non-CapabilityResult type throws ClassCastException.
        CapabilityResult capabilityResult = (CapabilityResult) o;
        // Result code 401 triggers the error toast
        if (capabilityResult != null && capabilityResult.errorCode == 401) {
            // The toast work is routed through ThreadUtils.runOnUiThread, whichever thread
            // delivers this callback.
            ThreadUtils.runOnUiThread(new ShowErrorToastRunnable(this.fragment));
        }
    }
}
