/*
 * Shared predicate that is true only for SplashActivity instances, including subclasses. Null and
 * any other object give false.
 */
package com.huawei.android.tips.launch.ui;

import java.util.function.Predicate;

public final class SplashActivityInstancePredicate implements Predicate<Object> {
    public static final SplashActivityInstancePredicate INSTANCE = new SplashActivityInstancePredicate();

    private SplashActivityInstancePredicate() {
    }

    @Override
    public final boolean test(Object activity) {
        return activity instanceof SplashActivity;
    }
}
