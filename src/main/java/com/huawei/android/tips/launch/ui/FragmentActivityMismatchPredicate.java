/*
 * Tests whether an activity differs from the one WelcomeFragment is attached to.
 */
package com.huawei.android.tips.launch.ui;

import android.app.Activity;

import java.util.Objects;
import java.util.function.Predicate;

public final class FragmentActivityMismatchPredicate implements Predicate<Object> {
    public final WelcomeFragment fragment;

    public FragmentActivityMismatchPredicate(WelcomeFragment welcomeFragment) {
        this.fragment = welcomeFragment;
    }

    @Override
    public final boolean test(Object obj) {
        Activity activity = (Activity) obj;
        // A null activity gives false. A non-null one gives true when the fragment has no activity
        // or holds a different instance.
        return activity != null && !Objects.equals(this.fragment.getActivity(), activity);
    }
}
