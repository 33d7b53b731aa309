/*
 * Receives the result of the car theme listen request started by
 * DraleRiaThemeUtils.registerThemeListener and logs a warning only when it is null. A non-null
 * result is ignored, and the shared INSTANCE holds no state.
 */
package com.huawei.android.tips.draleria.display;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.hicarsdk.capability.result.ResultHandler;
import com.huawei.hicarsdk.capability.result.CapabilityResult;

public final class ListenThemeCallback implements ResultHandler<CapabilityResult> {
    public static final ListenThemeCallback INSTANCE = new ListenThemeCallback();

    private ListenThemeCallback() {
    }

    @Override
    public void onResult(CapabilityResult response) {
        if (response == null) {
            Logger.warn("listenThemeConfigChange response null");
        }
    }
}
