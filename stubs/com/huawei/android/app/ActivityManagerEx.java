// Stand-in for EMUI's ActivityManagerEx: window modes as stock Android knows them (no EMUI free-form
// windows; a multi-window activity answers 100, else 1).
package com.huawei.android.app;

import android.app.Activity;

public final class ActivityManagerEx {
    private static final int MODE_FULLSCREEN = 1;
    private static final int MODE_MULTI_WINDOW = 100;

    private ActivityManagerEx() {
    }

    public static boolean isFreeFormVisible() {
        return false;
    }

    public static int getActivityWindowMode(Activity activity) {
        return activity != null && activity.isInMultiWindowMode() ? MODE_MULTI_WINDOW : MODE_FULLSCREEN;
    }
}
