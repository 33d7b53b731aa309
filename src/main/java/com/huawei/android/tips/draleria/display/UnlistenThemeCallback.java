/*
 * Receives the result of a request to stop listening for car theme changes, logging a warning only
 * when it is null and otherwise doing nothing; the shared INSTANCE holds no state.
 */
package com.huawei.android.tips.draleria.display;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.hicarsdk.capability.result.ResultHandler;
import com.huawei.hicarsdk.capability.result.CapabilityResult;

public final class UnlistenThemeCallback implements ResultHandler<CapabilityResult> {
    public static final UnlistenThemeCallback INSTANCE = new UnlistenThemeCallback();

    private UnlistenThemeCallback() {
    }

    @Override
    public void onResult(CapabilityResult response) {
        if (response == null) {
            Logger.warn("unListenThemeConfigChange response null");
        }
    }
}
