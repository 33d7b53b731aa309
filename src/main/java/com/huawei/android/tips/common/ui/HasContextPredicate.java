/*
 * True when the fragment currently has a Context, meaning it is attached to a host; calling it
 * with a null fragment throws NullPointerException.
 */
package com.huawei.android.tips.common.ui;

import androidx.fragment.app.Fragment;

import java.util.Objects;
import java.util.function.Predicate;

public final class HasContextPredicate implements Predicate<Fragment> {
    public static final HasContextPredicate INSTANCE = new HasContextPredicate();

    private HasContextPredicate() {
    }

    @Override
    public boolean test(Fragment frag) {
        return Objects.nonNull(frag.getContext());
    }
}
