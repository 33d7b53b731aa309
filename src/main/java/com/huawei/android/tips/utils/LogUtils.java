package com.huawei.android.tips.utils;

import android.util.Log;

/**
 * All output goes under the single Android log tag "HwTips", and the caller's tag is prefixed to
 * the message.
 */
public class LogUtils {
    public static void i(String tag, String msg) {
        Log.i("HwTips", tag + ":" + msg);
    }

    public static void e(String tag, String msg) {
        Log.e("HwTips", tag + ":" + msg);
    }

    public static void d(String tag, String msg) {
        Log.d("HwTips", tag + ":" + msg);
    }

    public static void w(String tag, String msg) {
        Log.w("HwTips", tag + ":" + msg);
    }
}
