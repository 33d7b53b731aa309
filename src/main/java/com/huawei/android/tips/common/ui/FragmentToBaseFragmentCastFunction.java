/*
 * Casts a Fragment to BaseFragment<?> through the shared stateless INSTANCE; the input must
 * already be a BaseFragment, otherwise ClassCastException, and null passes through unchanged.
 */
package com.huawei.android.tips.common.ui;

import androidx.fragment.app.Fragment;

import java.util.function.Function;

public final class FragmentToBaseFragmentCastFunction implements Function<Fragment, BaseFragment<?>> {
    public static final FragmentToBaseFragmentCastFunction INSTANCE = new FragmentToBaseFragmentCastFunction();

    private FragmentToBaseFragmentCastFunction() {
    }

    @Override
    public BaseFragment<?> apply(Fragment frag) {
        return (BaseFragment<?>) frag;
    }
}
