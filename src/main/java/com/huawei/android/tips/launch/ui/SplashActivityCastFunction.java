/*
 * Casts an object to SplashActivity. Null passes through as null, and an object of any other type
 * throws ClassCastException.
 */
package com.huawei.android.tips.launch.ui;

import java.util.function.Function;

public final class SplashActivityCastFunction implements Function<Object, SplashActivity> {
    public static final SplashActivityCastFunction INSTANCE = new SplashActivityCastFunction();

    private SplashActivityCastFunction() {
    }

    @Override
    public final SplashActivity apply(Object activity) {
        return (SplashActivity) activity;
    }
}
