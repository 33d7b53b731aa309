/*
 * Reports whether a FragmentActivity is going away: true once finishing has begun or the activity
 * is already destroyed, shared through the stateless INSTANCE.
 */
package com.huawei.android.tips.common.ui;

import androidx.fragment.app.FragmentActivity;

import java.util.function.Predicate;

public final class ActivityFinishedPredicate implements Predicate<FragmentActivity> {
    public static final ActivityFinishedPredicate INSTANCE = new ActivityFinishedPredicate();

    private ActivityFinishedPredicate() {
    }

    @Override
    public boolean test(FragmentActivity ac) {
        return ac.isFinishing() || ac.isDestroyed();
    }
}
