package com.huawei.android.tips.draleria.display;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.hicarsdk.capability.result.b_2;
import com.huawei.hicarsdk.capability.result.c_2;

/**
 * Result callback for unlistening theme changes. Only a null response is logged; anything else is
 * ignored.
 */
public final class UnlistenThemeCallback implements b_2<c_2> {
    public static final UnlistenThemeCallback INSTANCE = new UnlistenThemeCallback();

    private UnlistenThemeCallback() {
    }

    @Override
    public void onResult(c_2 response) {
        if (response == null) {
            Logger.warn("unListenThemeConfigChange response null");
        }
    }
}
