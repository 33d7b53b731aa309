/*
 * Shared stateless predicate that accepts an activity only if it is a SplashActivity or a
 * subclass; WelcomeFragment.onAuthResult uses it before reading isConfirmed.
 */
package com.huawei.android.tips.launch.ui;

import androidx.fragment.app.FragmentActivity;

import java.util.function.Predicate;

public final class IsSplashActivityPredicate implements Predicate<FragmentActivity> {
    public static final IsSplashActivityPredicate INSTANCE = new IsSplashActivityPredicate();

    private IsSplashActivityPredicate() {
    }

    @Override // java.util.function.Predicate
    public final boolean test(FragmentActivity activity) {
        // instanceof yields false for null, so a null activity is rejected instead of throwing.
        return activity instanceof SplashActivity;
    }
}
