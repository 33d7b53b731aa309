/*
 * Casts a Fragment to SearchResultFragment. findResultFragment runs it only after
 * SearchResultFragmentPredicate, so the cast cannot fail there; another type elsewhere throws
 * ClassCastException.
 */
package com.huawei.android.tips.search.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.function.Function;

public final class ToSearchResultFragmentFunction
        implements Function<Fragment, SearchResultFragment> {

    public static final @NonNull
    ToSearchResultFragmentFunction INSTANCE = new ToSearchResultFragmentFunction();

    private ToSearchResultFragmentFunction() {}

    @Override
    public SearchResultFragment apply(Fragment fragment) {
        return (SearchResultFragment) fragment;
    }

}
