/*
 * Casts a Fragment to SearchFragment. A fragment of another type throws ClassCastException, and
 * null passes through as null.
 */
package com.huawei.android.tips.search.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.function.Function;

public final class ToSearchFragmentFunction
        implements Function<Fragment, SearchFragment> {

    public static final @NonNull
    ToSearchFragmentFunction INSTANCE = new ToSearchFragmentFunction();

    private ToSearchFragmentFunction() {}

    @Override
    public SearchFragment apply(Fragment fragment) {
        return (SearchFragment) fragment;
    }

}
