/*
 * Null-tolerant readers for int and String values in an Android Bundle. When the bundle is null or
 * the lookup throws, they return the caller's default and log a warning or error.
 */
package com.huawei.hicarsdk.bundle;

import android.os.Bundle;

import com.huawei.android.tips.me.AbilityConnector;

public class BundleUtils {
    public static final Bundle emptyBundle = new Bundle();

    public static int getInt(Bundle bundle, String key, int defaultValue) {
        int value = defaultValue;
        if (bundle != null) {
            // Any RuntimeException from the lookup is logged, and value keeps defaultValue, so
            // callers never see the exception.
            try {
                value = bundle.getInt(key, defaultValue);
            } catch (RuntimeException e) {
                AbilityConnector.error("BundleUtils ", "getInt RuntimeException");
            }
            return value;
        }
        AbilityConnector.warn("BundleUtils ", "getInt intent is null");
        return defaultValue;
    }

    public static String getString(Bundle bundle, String key, String defaultValue) {
        String value = defaultValue;
        if (bundle != null) {
            try {
                // With a default argument, getString also returns defaultValue when the key is
                // absent or maps to null.
                value = bundle.getString(key, defaultValue);
            } catch (RuntimeException e) {
                AbilityConnector.error("BundleUtils ", "getString RuntimeException");
            }
            return value;
        }
        AbilityConnector.warn("BundleUtils ", "getString bundle is null");
        return defaultValue;
    }
}
