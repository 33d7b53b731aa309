// Stand-in for the Huawei secure SDK's SafeBundle (com.huawei.secure.android.common.intent): wraps a
// Bundle so that reading a malformed or hostile value answers the default instead of throwing.
package com.huawei.secure.android.common.intent;

import android.os.Bundle;
import android.util.Log;

import java.io.Serializable;

public class SafeBundle {
    private static final String TAG = "SafeBundle";

    private final Bundle bundle;

    public SafeBundle() {
        this(new Bundle());
    }

    public SafeBundle(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public boolean containsKey(String key) {
        try {
            return bundle.containsKey(key);
        } catch (RuntimeException e) {
            Log.e(TAG, "containsKey: " + e.getClass().getSimpleName());
            return false;
        }
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        try {
            return bundle.getString(key, defaultValue);
        } catch (RuntimeException e) {
            Log.e(TAG, "getString: " + e.getClass().getSimpleName());
            return defaultValue;
        }
    }

    public int getInt(String key, int defaultValue) {
        try {
            return bundle.getInt(key, defaultValue);
        } catch (RuntimeException e) {
            Log.e(TAG, "getInt: " + e.getClass().getSimpleName());
            return defaultValue;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            return bundle.getBoolean(key, defaultValue);
        } catch (RuntimeException e) {
            Log.e(TAG, "getBoolean: " + e.getClass().getSimpleName());
            return defaultValue;
        }
    }

    public Serializable getSerializable(String key) {
        try {
            return bundle.getSerializable(key);
        } catch (RuntimeException e) {
            Log.e(TAG, "getSerializable: " + e.getClass().getSimpleName());
            return null;
        }
    }

    public Bundle getBundle(String key) {
        try {
            return bundle.getBundle(key);
        } catch (RuntimeException e) {
            Log.e(TAG, "getBundle: " + e.getClass().getSimpleName());
            return null;
        }
    }
}
