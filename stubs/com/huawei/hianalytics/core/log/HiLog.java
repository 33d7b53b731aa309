// Stand-in for HiAnalytics' HiLog: its log calls go to android.util.Log.
package com.huawei.hianalytics.core.log;

import android.util.Log;

public final class HiLog {
    private HiLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    /** Safe warning: the message holds no user data. */
    public static void sw(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
