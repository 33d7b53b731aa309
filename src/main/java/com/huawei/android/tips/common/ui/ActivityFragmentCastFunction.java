/*
 * Casts a Fragment to BaseFragment<?> through the stateless INSTANCE; a fragment of any other type
 * throws ClassCastException, while null comes back as null.
 */
package com.huawei.android.tips.common.ui;

import androidx.fragment.app.Fragment;

import java.util.function.Function;

public final class ActivityFragmentCastFunction implements Function<Fragment, BaseFragment<?>> {
    public static final ActivityFragmentCastFunction INSTANCE = new ActivityFragmentCastFunction();

    private ActivityFragmentCastFunction() {
    }

    @Override
    public BaseFragment<?> apply(Fragment frag) {
        return (BaseFragment<?>) frag;
    }
}
