/*
 * Casts any object to BaseFragment<?> through one shared instance. Non-BaseFragment input throws
 * ClassCastException, and null passes through unchanged.
 */
package com.huawei.android.tips.common.ui;

import java.util.function.Function;

/**
 * base function
 */
public final class BaseFragmentCastFunction implements Function<Object, BaseFragment<?>> {
    public static final BaseFragmentCastFunction INSTANCE = new BaseFragmentCastFunction();

    @Override
    public final BaseFragment<?> apply(Object baseFragment) {
        return (BaseFragment<?>) baseFragment;
    }

    private BaseFragmentCastFunction() {
    }
}
