/*
 * Shared predicate returning true only when the object is a SplashActivity or a subclass. Null
 * gives false.
 */
package com.huawei.android.tips.launch.ui;

import java.util.function.Predicate;

public final class SplashActivityPredicate implements Predicate<Object> {
    public static final SplashActivityPredicate INSTANCE = new SplashActivityPredicate();

    private SplashActivityPredicate() {
    }

    @Override
    public final boolean test(Object activity) {
        return activity instanceof SplashActivity;
    }
}
