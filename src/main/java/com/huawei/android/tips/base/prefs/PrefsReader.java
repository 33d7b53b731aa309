/*
 * Wraps SharedPreferences with typed getters that catch ClassCastException, so reading a key under
 * the wrong type returns the default instead of throwing.
 */
package com.huawei.android.tips.base.prefs;

import android.content.SharedPreferences;

/**
 * Reads one SharedPreferences file. A value stored under another type than asked for reads as
 * the default.
 */
public final class PrefsReader {
    private final SharedPreferences preferences;

    PrefsReader(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public String getString(String key) {
        // A missing key gives the empty string rather than null.
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        try {
            return preferences.getString(key, defValue);
        } catch (ClassCastException e) {
            // For example, reading a key that holds an int returns defValue here.
            return defValue;
        }
    }

    public boolean getBoolean(String key, boolean defValue) {
        try {
            return preferences.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public int getInt(String key, int defValue) {
        try {
            return preferences.getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public long getLong(String key) {
        // A missing or mistyped key reads as 0.
        return getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        try {
            return preferences.getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    /**
     * Same as getLong(key, defValue).
     */
    public long getLongOrDefault(String key, long defValue) {
        return getLong(key, defValue);
    }
}
