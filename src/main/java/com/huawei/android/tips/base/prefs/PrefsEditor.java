package com.huawei.android.tips.base.prefs;

import android.content.SharedPreferences;

import java.util.Set;

/**
 * Writes one SharedPreferences file. put* calls are collected until apply() or commit();
 * remove() and clear() are written at once.
 */
public final class PrefsEditor {
    private final SharedPreferences preferences;

    private final SharedPreferences.Editor editor;

    PrefsEditor(SharedPreferences preferences) {
        this.preferences = preferences;
        this.editor = preferences.edit();
    }

    /**
     * The file this editor writes, for reading it back.
     */
    public SharedPreferences getSharedPreferences() {
        return preferences;
    }

    public PrefsEditor putString(String key, String value) {
        editor.putString(key, value);
        return this;
    }

    public PrefsEditor putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        return this;
    }

    public PrefsEditor putInt(String key, int value) {
        editor.putInt(key, value);
        return this;
    }

    public PrefsEditor putLong(String key, long value) {
        editor.putLong(key, value);
        return this;
    }

    /**
     * Puts a value by its type: String, Boolean, Integer, Long, Float or a string set; null
     * removes the key; any other object is put as its string form.
     */
    @SuppressWarnings("unchecked")
    public PrefsEditor put(String key, Object value) {
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        return this;
    }

    public void remove(String key) {
        editor.remove(key).apply();
    }

    public void clear() {
        editor.clear().apply();
    }

    public void apply() {
        editor.apply();
    }

    public boolean commit() {
        return editor.commit();
    }
}
