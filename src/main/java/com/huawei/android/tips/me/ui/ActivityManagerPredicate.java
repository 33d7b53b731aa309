/*
 * Accepts an object only when it is an ActivityManager instance; a null argument yields false,
 * because instanceof is false for null.
 */
package com.huawei.android.tips.me.ui;

import android.app.ActivityManager;

import java.util.function.Predicate;

public final class ActivityManagerPredicate implements Predicate {
    public static final ActivityManagerPredicate INSTANCE = new ActivityManagerPredicate();

    private ActivityManagerPredicate() {
    }

    @Override
    public final boolean test(Object object) {
        return object instanceof ActivityManager;
    }
}
