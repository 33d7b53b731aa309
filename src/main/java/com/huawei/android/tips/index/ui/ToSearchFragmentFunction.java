/*
 * Reusable cast from Fragment to BaseSearchFragment for streams; callers filter with a type
 * predicate first, since any other fragment makes the cast throw ClassCastException.
 */
package com.huawei.android.tips.index.ui;

import androidx.fragment.app.Fragment;

import com.huawei.android.tips.search.ui.BaseSearchFragment;

import java.util.function.Function;

public final class ToSearchFragmentFunction implements Function<Fragment, BaseSearchFragment<?>> {
    public static final ToSearchFragmentFunction INSTANCE = new ToSearchFragmentFunction();

    private ToSearchFragmentFunction() {
    }

    @Override
    public final BaseSearchFragment<?> apply(Fragment fragment) {
        return (BaseSearchFragment<?>) fragment;
    }
}
