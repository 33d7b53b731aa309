/*
 * Stateless singleton Consumer that casts its argument to ActivityManager and asks it to clear the
 * application's user data. SettingsActivity.onStop applies it after a successful stop-service
 * flow.
 */
package com.huawei.android.tips.me.ui;

import android.app.ActivityManager;

import java.util.function.Consumer;

public final class ClearDataConsumer implements Consumer {
    public static final ClearDataConsumer INSTANCE = new ClearDataConsumer();

    @Override
    public final void accept(Object activityManager) {
        int defaultValue = SettingsActivity.DEFAULT_VALUE;
        ((ActivityManager) activityManager).clearApplicationUserData();
    }

    private ClearDataConsumer() {}
}
