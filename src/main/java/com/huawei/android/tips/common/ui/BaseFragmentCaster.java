/*
 * Shared instance that casts an object to BaseFragment<?>. A non-BaseFragment argument throws
 * ClassCastException, and null is returned as null.
 */
package com.huawei.android.tips.common.ui;

import java.util.function.Function;

/**
 * base Fragment function
 */
public final class BaseFragmentCaster implements Function<Object, BaseFragment<?>> {
    public static final BaseFragmentCaster INSTANCE = new BaseFragmentCaster();

    @Override
    public final BaseFragment<?> apply(Object fragment) {
        return (BaseFragment<?>) fragment;
    }

    private BaseFragmentCaster() {
    }
}
