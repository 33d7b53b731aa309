/*
 * Every public method passes its message and arguments to print with a fixed priority: verbose,
 * debug, info, warn or error; the many names are aliases of these five. print builds the text with
 * format, then asks cause whether the last argument is a Throwable left over after the
 * placeholders, and if so appends its stack trace after a newline before a single Log.println
 * call.
 */
package com.huawei.android.tips.base.log;

import android.util.Log;

/**
 * The app's log: every message goes to android.util.Log under one tag. Messages may hold "{}"
 * placeholders, filled in order with the arguments; a Throwable left over after the placeholders
 * is logged as the cause.
 */
public final class Logger {
    /**
     * One tag for all output, so filtering logcat by it shows every message of the app.
     */
    private static final String TAG = "Tips";

    private static final String PLACEHOLDER = "{}";

    private Logger() {
    }

    /**
     * Fills the "{}" placeholders of the message with the arguments, in order.
     *
     * @param messageObject message (its string form), may hold placeholders
     * @param args    arguments
     * @return the message as logged
     */
    private static String format(Object messageObject, Object... args) {
        String message = String.valueOf(messageObject);
        // With no arguments the message is returned as is, so a literal {} stays in the text.
        if (args == null || args.length == 0) {
            return message;
        }
        // Capacity guess of about 16 characters per argument; the builder grows past it if needed.
        StringBuilder sb = new StringBuilder(message.length() + 16 * args.length);
        int start = 0;
        int argIndex = 0;
        // Each pass swaps the next {} for the next argument's string form (null prints as null).
        // The loop stops when arguments run out or no placeholder is left, so surplus arguments
        // are dropped from the text and surplus placeholders stay literal; for example "a {} b {}"
        // with (1) gives "a 1 b {}".
        while (argIndex < args.length) {
            int index = message.indexOf(PLACEHOLDER, start);
            if (index < 0) {
                break;
            }
            sb.append(message, start, index).append(args[argIndex++]);
            start = index + PLACEHOLDER.length();
        }
        // Copies the rest of the message after the last replaced placeholder, or the whole message
        // if none was replaced.
        sb.append(message, start, message.length());
        return sb.toString();
    }

    private static Throwable cause(Object messageObject, Object... args) {
        // Only a Throwable in the last position can be a cause.
        if (args == null || args.length == 0 || !(args[args.length - 1] instanceof Throwable)) {
            return null;
        }
        String message = String.valueOf(messageObject);
        // Counts non-overlapping placeholders, so "{}{}" counts 2.
        int placeholders = 0;
        int index = message.indexOf(PLACEHOLDER);
        while (index >= 0) {
            placeholders++;
            index = message.indexOf(PLACEHOLDER, index + PLACEHOLDER.length());
        }
        // The Throwable is a cause only when there are more arguments than placeholders: "x {}"
        // with (id, ex) gives 1 < 2, so ex is the cause, while "x {}" with (ex) gives 1 < 1,
        // false, so ex only shows as its string form in the text.
        return placeholders < args.length ? (Throwable) args[args.length - 1] : null;
    }

    private static void print(int priority, Object message, Object... args) {
        // When cause finds a leftover Throwable, format has already run out of placeholders before
        // reaching it, so the Throwable appears only as the stack trace, never inside the text.
        String text = format(message, args);
        Throwable cause = cause(message, args);
        if (cause != null) {
            text = text + '\n' + Log.getStackTraceString(cause);
        }
        Log.println(priority, TAG, text);
    }

    public static void verbose(Object message, Object... args) {
        print(Log.VERBOSE, message, args);
    }

    public static void debug(Object message, Object... args) {
        print(Log.DEBUG, message, args);
    }

    public static void debugFormat(Object message, Object... args) {
        print(Log.DEBUG, message, args);
    }

    public static void info(Object message, Object... args) {
        print(Log.INFO, message, args);
    }

    public static void i(Object message, Object... args) {
        print(Log.INFO, message, args);
    }

    public static void infoFormat(Object message, Object... args) {
        print(Log.INFO, message, args);
    }

    public static void infoWithArgs(Object message, Object... args) {
        print(Log.INFO, message, args);
    }

    public static void logInfo(Object message, Object... args) {
        print(Log.INFO, message, args);
    }

    public static void logInfoFormat(Object message, Object... args) {
        print(Log.INFO, message, args);
    }

    public static void log(Object message, Object... args) {
        print(Log.INFO, message, args);
    }

    public static void logFormat(Object message, Object... args) {
        print(Log.INFO, message, args);
    }

    public static void warn(Object message, Object... args) {
        print(Log.WARN, message, args);
    }

    public static void w(Object message, Object... args) {
        print(Log.WARN, message, args);
    }

    public static void warning(Object message, Object... args) {
        print(Log.WARN, message, args);
    }

    public static void warnFormat(Object message, Object... args) {
        print(Log.WARN, message, args);
    }

    public static void warnWithArg(Object message, Object... args) {
        print(Log.WARN, message, args);
    }

    public static void warnWithArgs(Object message, Object... args) {
        print(Log.WARN, message, args);
    }

    public static void error(Object message, Object... args) {
        print(Log.ERROR, message, args);
    }

    public static void e(Object message, Object... args) {
        print(Log.ERROR, message, args);
    }

    public static void errorFormat(Object message, Object... args) {
        print(Log.ERROR, message, args);
    }

    public static void errorWithArgs(Object message, Object... args) {
        print(Log.ERROR, message, args);
    }

    /**
     * Same as error; a cause is taken only from a leftover trailing Throwable, whatever the method
     * name.
     */
    public static void errorWithCause(Object message, Object... args) {
        print(Log.ERROR, message, args);
    }

    public static void errorWithThrowable(Object message, Object... args) {
        print(Log.ERROR, message, args);
    }

    public static void errorTrace(Object message, Object... args) {
        print(Log.ERROR, message, args);
    }

    public static void errorMessage(Object message, Object... args) {
        print(Log.ERROR, message, args);
    }

    public static void logError(Object message, Object... args) {
        print(Log.ERROR, message, args);
    }

    public static void logException(Object message, Object... args) {
        print(Log.ERROR, message, args);
    }

    public static void logThrowable(Object message, Object... args) {
        print(Log.ERROR, message, args);
    }

    /**
     * Same as error, at ERROR priority.
     */
    public static void exception(Object message, Object... args) {
        print(Log.ERROR, message, args);
    }
}
