/*
 * Shared predicate that accepts only objects that are BaseFragment instances. It returns false for
 * null, so no null check is needed before it.
 */
package com.huawei.android.tips.common.ui;

import java.util.function.Predicate;

/**
 * baseFragmentPredicate
 */
public final class BaseFragmentPredicate implements Predicate<Object> {
    public static final BaseFragmentPredicate INSTANCE = new BaseFragmentPredicate();

    @Override
    public final boolean test(Object fragment) {
        return fragment instanceof BaseFragment;
    }

    private BaseFragmentPredicate() {
    }
}
