// Stand-in for the Huawei launcher's badge provider (authority com.huawei.android.launcher.settings,
// path /badge/): it answers "callGetAllUnreadStates" (badges shown for every package it knows, the app
// itself included) and records the numbers that "change_badge" sets.
package com.huawei.android.launcher;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LauncherBadgeProvider extends ContentProvider {
    private static final Map<String, Integer> BADGES = new ConcurrentHashMap<>();

    /**
     * The number last set for the package, or -1 when none was set.
     */
    public static int getBadgeNumber(String packageName) {
        Integer number = BADGES.get(packageName);
        return number == null ? -1 : number;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if ("change_badge".equals(method)) {
            if (extras == null || extras.getString("package") == null) {
                return null;
            }
            BADGES.put(extras.getString("package"), Math.max(0, extras.getInt("badgenumber", 0)));
            Bundle result = new Bundle();
            result.putBoolean("success", true);
            return result;
        }
        if ("callGetAllUnreadStates".equals(method)) {
            HashMap<String, Boolean> states = new HashMap<>();
            if (getContext() != null) {
                states.put(getContext().getPackageName(), Boolean.TRUE);
            }
            for (String packageName : BADGES.keySet()) {
                states.put(packageName, Boolean.TRUE);
            }
            Bundle result = new Bundle();
            result.putSerializable("value", states);
            return result;
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
