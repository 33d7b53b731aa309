package com.huawei.android.tips.utils;

import android.app.Activity;
import android.content.Intent;

import com.huawei.android.tips.common.router.RouteUtils;
import com.huawei.android.tips.common.utils.SimpleAnonymize;

/**
 * Reads the values other apps hand to the older version's screens. A malformed extra (a
 * Parcelable this app cannot unpack) reads as missing instead of crashing the screen.
 */
public final class IntentUtils {
    private static final String TAG = "IntentUtils";

    private IntentUtils() {
    }

    /**
     * The string extra, or "" when it is missing or cannot be read.
     */
    public static String getStringExtra(Intent intent, String key) {
        if (intent == null || key == null) {
            return "";
        }
        try {
            String value = intent.getStringExtra(key);
            return value == null ? "" : value;
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "bad extra " + key + ": " + e.getClass().getSimpleName());
            return "";
        }
    }

    /**
     * Who opened the screen: the caller named in the extra under the given key, else the package of
     * the referrer; made fit for reports (see {@link SimpleAnonymize#correctPackageName}).
     */
    public static String getCaller(Activity activity, Intent intent, String key) {
        String caller = getStringExtra(intent, key);
        if (!caller.isEmpty()) {
            return SimpleAnonymize.correctPackageName(caller);
        }
        return RouteUtils.getCaller(activity);
    }
}
