/*
 * Shared predicate that is true when a Fragment has a context. Input that is not a Fragment throws
 * ClassCastException, and null input throws NullPointerException.
 */
package com.huawei.android.tips.common.ui;

import androidx.fragment.app.Fragment;

import java.util.Objects;
import java.util.function.Predicate;

/**
 * fragment predicate
 */
public final class FragmentHasContextPredicate implements Predicate<Object> {
    public static final FragmentHasContextPredicate INSTANCE = new FragmentHasContextPredicate();

    /**
     * test
     *
     * @param baseFragment to be tested
     * @return boolean
     */
    @Override
    public final boolean test(Object baseFragment) {
        return Objects.nonNull(((Fragment) baseFragment).getContext());
    }

    private FragmentHasContextPredicate() {
    }
}
