/*
 * Keeps every activity except PrivacyUpgradeActivity and its subclasses; a null argument passes
 * the cast and returns true, because instanceof is false for null.
 */
package com.huawei.android.tips.me.ui;

import android.app.Activity;

import java.util.function.Predicate;

public final class NonPrivacyActivityPredicate implements Predicate {
    public static final NonPrivacyActivityPredicate INSTANCE = new NonPrivacyActivityPredicate();

    private NonPrivacyActivityPredicate() {
    }

    @Override
    public final boolean test(Object object) {
        Activity activity = (Activity) object;
        return !(activity instanceof PrivacyUpgradeActivity);
    }
}
