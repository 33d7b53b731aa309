/*
 * Turns a Fragment into BaseFragment<?> by a plain cast, so an instanceof BaseFragment filter must
 * come before it or non-matching fragments throw ClassCastException.
 */
package com.huawei.android.tips.common.ui;

import androidx.fragment.app.Fragment;

import java.util.function.Function;

public final class BaseFragmentCastFunction22 implements Function<Fragment, BaseFragment<?>> {
    public static final BaseFragmentCastFunction22 INSTANCE = new BaseFragmentCastFunction22();

    private BaseFragmentCastFunction22() {
    }

    @Override
    public BaseFragment<?> apply(Fragment fragment) {
        return (BaseFragment<?>) fragment;
    }
}
