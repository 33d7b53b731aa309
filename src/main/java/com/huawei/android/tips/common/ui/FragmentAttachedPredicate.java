/*
 * Treats a fragment as attached when getContext returns non-null, which in AndroidX holds between
 * onAttach and onDetach; a null fragment throws NullPointerException.
 */
package com.huawei.android.tips.common.ui;

import androidx.fragment.app.Fragment;

import java.util.Objects;
import java.util.function.Predicate;

public final class FragmentAttachedPredicate implements Predicate<Fragment> {
    public static final FragmentAttachedPredicate INSTANCE = new FragmentAttachedPredicate();

    private FragmentAttachedPredicate() {
    }

    @Override
    public boolean test(Fragment frag) {
        return Objects.nonNull(frag.getContext());
    }
}
