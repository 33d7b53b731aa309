/*
 * Watches the navigation bar minimize setting and, on each change, calls one of the activity's two
 * hooks depending on the value.
 */
package com.huawei.android.tips;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

final class NavigationBarObserver extends ContentObserver {
        final BaseWindowStateUpdateActivity activity;

        NavigationBarObserver(BaseWindowStateUpdateActivity activity, Handler handler) {
            super(handler);
            this.activity = activity;
        }

        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // A value of 0, or a missing setting, counts as normal; any other value counts as
            // minimized.
            if (Settings.Global.getInt(activity.getContentResolver(), "navigationbar_is_min", 0) == 0) {
                activity.onNavigationBarNormal();
            } else {
                activity.onNavigationBarMinimized();
            }
        }
    }
