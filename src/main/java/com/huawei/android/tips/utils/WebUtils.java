package com.huawei.android.tips.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;

/**
 * Helpers of the older version's pages: dp sizes and starting screens without crashing when no
 * activity takes the intent.
 */
public final class WebUtils {
    private static final String TAG = "WebUtils";

    private WebUtils() {
    }

    /**
     * Density-independent pixels to whole pixels.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Starts the screen; a missing target is logged, not thrown.
     */
    public static void startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            LogUtils.e(TAG, "no activity for " + intent.getAction() + ": " + e.getClass().getSimpleName());
        }
    }

    /**
     * Height of the system status bar in pixels, 0 when the system defines none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }
}
