package com.huawei.android.tips.draleria.display;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.hicarsdk.capability.result.b_2;
import com.huawei.hicarsdk.capability.result.c_2;

/**
 * Result callback for listening to theme changes. Only a null response is logged; anything else is
 * ignored.
 */
public final class ListenThemeCallback implements b_2<c_2> {
    public static final ListenThemeCallback INSTANCE = new ListenThemeCallback();

    private ListenThemeCallback() {
    }

    @Override
    public void onResult(c_2 response) {
        if (response == null) {
            Logger.warn("listenThemeConfigChange response null");
        }
    }
}
