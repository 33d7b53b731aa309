package com.huawei.android.tips.base.prefs;

import android.content.Context;

/**
 * Entry to the app's SharedPreferences files: an editor and a reader per file name.
 */
public final class PrefsManager {
    private final Context context;

    private PrefsManager(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    /**
     * A manager over the given context's application; cheap, so it is not cached.
     */
    public static PrefsManager getInstance(Context context) {
        return new PrefsManager(context);
    }

    public PrefsEditor getEditor(String name) {
        return new PrefsEditor(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public PrefsReader getReader(String name) {
        return new PrefsReader(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }
}
