package com.huawei.hicarsdk.bundle;

import android.os.Bundle;

import com.huawei.android.tips.me.AbilityConnector;

public class BundleUtils {
    public static final Bundle emptyBundle = new Bundle();

    /**
     * Returns the default when the bundle is null or reading throws. Failures are logged and never
     * rethrown.
     */
    public static int getInt(Bundle bundle, String str, int i) {
        int i2 = i;
        if (bundle != null) {
            try {
                i2 = bundle.getInt(str, i);
            } catch (RuntimeException e) {
                AbilityConnector.error("BundleUtils ", "getInt RuntimeException");
            }
            return i2;
        }
        AbilityConnector.warn("BundleUtils ", "getInt intent is null");
        return i;
    }

    /**
     * Same contract as getInt. Bundle.getString also yields the default when the key maps to null.
     */
    public static String getString(Bundle bundle, String str, String str2) {
        String str3 = str2;
        if (bundle != null) {
            try {
                str3 = bundle.getString(str, str2);
            } catch (RuntimeException e) {
                AbilityConnector.error("BundleUtils ", "getString RuntimeException");
            }
            return str3;
        }
        AbilityConnector.warn("BundleUtils ", "getString bundle is null");
        return str2;
    }
}
