/*
 * Casts an object to SplashActivity. Null stays null, and an object of any other type throws
 * ClassCastException.
 */
package com.huawei.android.tips.launch.ui;

import java.util.function.Function;

public final class SplashCastFunction implements Function<Object, SplashActivity> {
    public static final SplashCastFunction INSTANCE = new SplashCastFunction();

    private SplashCastFunction() {
    }

    @Override
    public final SplashActivity apply(Object activity) {
        return (SplashActivity) activity;
    }
}
