package com.huawei.android.tips.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Values of the app's default shared preferences (settings such as the report thresholds).
 */
public final class PreferenceUtils {
    private PreferenceUtils() {
    }

    /**
     * The stored int, or defValue when nothing is stored or no application context is there yet.
     */
    public static int getInt(String key, int defValue) {
        Context context = UiUtils.getContext();
        if (context == null) {
            return defValue;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
    }

    /**
     * The stored long (e.g. "home_start_time"), or defValue when nothing is stored or no
     * application context is there yet.
     */
    public static long getLong(String key, long defValue) {
        Context context = UiUtils.getContext();
        if (context == null) {
            return defValue;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defValue);
    }
}
