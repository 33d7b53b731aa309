/*
 * Static logging facade: i, e, d and w write to android.util.Log under the single tag HwTips with
 * the caller's tag as a prefix, while the Object-based methods pass the message and arguments
 * unchanged to base.log.Logger.
 */
package com.huawei.android.tips.utils;

import android.util.Log;

import com.huawei.android.tips.base.log.Logger;

public class LogUtils {
    /**
     * The caller's tag becomes part of the message, so i("Parser", "done") logs "Parser:done" at
     * info level under HwTips, and filtering by the caller's tag means searching messages.
     */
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

    /**
     * The newer versions' calls: the message may hold "{}" placeholders, as base.log.Logger fills
     * them.
     */
    public static void info(Object message, Object... args) {
        Logger.info(message, args);
    }

    public static void infoFormat(Object message, Object... args) {
        Logger.infoFormat(message, args);
    }

    public static void logFormat(Object message, Object... args) {
        Logger.logFormat(message, args);
    }

    public static void debug(Object message, Object... args) {
        Logger.debug(message, args);
    }

    public static void warn(Object message, Object... args) {
        Logger.warn(message, args);
    }

    public static void error(Object message, Object... args) {
        Logger.error(message, args);
    }

    public static void errorWithArgs(Object message, Object... args) {
        Logger.errorWithArgs(message, args);
    }
}
