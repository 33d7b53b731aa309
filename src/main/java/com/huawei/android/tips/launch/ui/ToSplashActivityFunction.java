/*
 * Shared stateless function that casts a FragmentActivity to SplashActivity;
 * WelcomeFragment.proceedToSplash applies it only after filtering with
 * SplashActivityTypePredicate.
 */
package com.huawei.android.tips.launch.ui;

import androidx.fragment.app.FragmentActivity;

import java.util.function.Function;

public final class ToSplashActivityFunction implements Function<FragmentActivity, SplashActivity> {
    public static final ToSplashActivityFunction INSTANCE = new ToSplashActivityFunction();

    private ToSplashActivityFunction() {
    }

    @Override // java.util.function.Function
    public final SplashActivity apply(FragmentActivity activity) {
        // The cast is unchecked, so any other activity type throws ClassCastException.
        return (SplashActivity) activity;
    }
}
