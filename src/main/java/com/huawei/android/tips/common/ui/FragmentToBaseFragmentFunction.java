/*
 * Maps a Fragment to BaseFragment<?> with a plain cast, so the stream must already hold only
 * BaseFragment instances or ClassCastException is thrown.
 */
package com.huawei.android.tips.common.ui;

import androidx.fragment.app.Fragment;

import java.util.function.Function;

public final class FragmentToBaseFragmentFunction implements Function<Fragment, BaseFragment<?>> {
    public static final FragmentToBaseFragmentFunction INSTANCE = new FragmentToBaseFragmentFunction();

    private FragmentToBaseFragmentFunction() {
    }

    @Override
    public BaseFragment<?> apply(Fragment frag) {
        return (BaseFragment<?>) frag;
    }
}
