/*
 * Shared predicate that is true only for BaseFragment instances, so null and every other type test
 * false. It can filter before a cast.
 */
package com.huawei.android.tips.common.ui;

import java.util.function.Predicate;

/**
 * baseFragmentPredicate
 */
public final class BaseFragmentInstancePredicate implements Predicate<Object> {
    public static final BaseFragmentInstancePredicate INSTANCE = new BaseFragmentInstancePredicate();

    @Override
    public final boolean test(Object fragment) {
        return fragment instanceof BaseFragment;
    }

    private BaseFragmentInstancePredicate() {
    }
}
