/*
 * Shared predicate that is true only when the argument is a BaseFragment. A null argument gives
 * false instead of throwing an exception.
 */
package com.huawei.android.tips.common.ui;

import java.util.function.Predicate;

/**
 * baseFragmentPredicate
 */
public final class BaseFragmentTypePredicate implements Predicate<Object> {
    public static final BaseFragmentTypePredicate INSTANCE = new BaseFragmentTypePredicate();

    @Override
    public final boolean test(Object fragment) {
        return fragment instanceof BaseFragment;
    }

    private BaseFragmentTypePredicate() {
    }
}
