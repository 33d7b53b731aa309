/*
 * Narrows a Fragment to BaseFragment<?> via the shared INSTANCE; callers passing another fragment
 * type get a ClassCastException, and a null input returns null.
 */
package com.huawei.android.tips.common.ui;

import androidx.fragment.app.Fragment;

import java.util.function.Function;

public final class BaseFragmentCastFunction2 implements Function<Fragment, BaseFragment<?>> {
    public static final BaseFragmentCastFunction2 INSTANCE = new BaseFragmentCastFunction2();

    private BaseFragmentCastFunction2() {
    }

    @Override
    public BaseFragment<?> apply(Fragment frag) {
        return (BaseFragment<?>) frag;
    }
}
