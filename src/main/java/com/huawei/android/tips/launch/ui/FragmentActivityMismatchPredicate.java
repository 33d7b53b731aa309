package com.huawei.android.tips.launch.ui;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.Objects;
import java.util.function.Predicate;

/**
 * True when the activity is non-null and is not the one hosting the fragment. A null activity
 * gives false.
 */
public final class FragmentActivityMismatchPredicate implements Predicate<Object> {
    public final WelcomeFragment fragment;

    public FragmentActivityMismatchPredicate(WelcomeFragment welcomeFragment) {
        this.fragment = welcomeFragment;
    }

    @Override
    public final boolean test(Object obj) {
        Fragment fragment = this.fragment;
        Activity activity = (Activity) obj;
        return activity != null && !Objects.equals(fragment.getActivity(), activity);
    }
}
