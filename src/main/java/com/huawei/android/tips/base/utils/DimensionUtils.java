/*
 * Converts between dp and px with the system display density, rounding to nearest: 10 dp at
 * density 2.75 gives 27.5, so 28 px.
 */
package com.huawei.android.tips.base.utils;

import android.content.res.Resources;

/**
 * dp / px conversion with the system display metrics.
 */
public final class DimensionUtils {
    private DimensionUtils() {
    }

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int px2dp(float px) {
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }
}
