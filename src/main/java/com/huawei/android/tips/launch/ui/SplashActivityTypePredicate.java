/*
 * Shared instanceof test for SplashActivity. It returns false for null and for every object of
 * another type.
 */
package com.huawei.android.tips.launch.ui;

import java.util.function.Predicate;

public final class SplashActivityTypePredicate implements Predicate<Object> {
    public static final SplashActivityTypePredicate INSTANCE = new SplashActivityTypePredicate();

    private SplashActivityTypePredicate() {
    }

    @Override
    public final boolean test(Object activity) {
        return activity instanceof SplashActivity;
    }
}
