/*
 * Gives several names to the same three reads of an outside intent, each passed straight to
 * RouteUtils: the caller, the type (with a fixed or given default) and the function number. Every
 * string method is marked non-null.
 */
package com.huawei.android.tips.common.router;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * Reads who started the app and what it asked for from an outside intent; RouteUtils does the
 * reading.
 */
public final class IntentParser {
    private IntentParser() {
    }

    @NonNull
    public static String getCaller(Activity activity, SafeIntent intent) {
        return RouteUtils.getCaller(activity, intent);
    }

    @NonNull
    public static String parseRouteName(Activity activity, SafeIntent intent) {
        // Returns the caller, the same value as getCaller, not a separate route name.
        return RouteUtils.getCaller(activity, intent);
    }

    /**
     * The caller named by the referrer only, for intents that are not trusted to name one.
     */
    @NonNull
    public static String getDefaultCaller(Activity activity) {
        return RouteUtils.getCaller(activity);
    }

    @NonNull
    public static String parse(Activity activity) {
        // With no activity this gives "" without calling RouteUtils; otherwise it wraps the
        // activity's current intent in a SafeIntent.
        return activity == null ? "" : RouteUtils.getCaller(activity, new SafeIntent(activity.getIntent()));
    }

    public static int getSource(SafeIntent intent) {
        return RouteUtils.getType(intent);
    }

    public static int parseType(SafeIntent intent) {
        return RouteUtils.getType(intent);
    }

    public static int getLaunchExtra(SafeIntent intent) {
        return RouteUtils.getType(intent);
    }

    /**
     * Like parseType, but with the default passed in by the caller.
     */
    public static int parseIntOrDefault(SafeIntent intent, int defaultType) {
        return RouteUtils.getType(intent, defaultType);
    }

    public static int getJumpType(SafeIntent intent, int defaultType) {
        return RouteUtils.getType(intent, defaultType);
    }

    @NonNull
    public static String getFeatureId(SafeIntent intent) {
        return RouteUtils.getFunNum(intent);
    }

    @NonNull
    public static String getFunNum(SafeIntent intent) {
        return RouteUtils.getFunNum(intent);
    }

    @NonNull
    public static String parseId(SafeIntent intent) {
        return RouteUtils.getFunNum(intent);
    }
}
