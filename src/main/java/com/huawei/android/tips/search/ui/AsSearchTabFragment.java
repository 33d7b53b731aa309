/*
 * Casts a Fragment to SearchResultListFragment as one shared, stateless Function, used when
 * SearchResultFragment passes a query to its child pages.
 */
package com.huawei.android.tips.search.ui;

import androidx.fragment.app.Fragment;

import java.util.function.Function;

/**
 * Function to convert Fragment to Search result implementation
 */
public final class AsSearchTabFragment implements Function<Fragment, SearchResultListFragment> {
    public static final AsSearchTabFragment INSTANCE = new AsSearchTabFragment();

    private AsSearchTabFragment() {
    }

    @Override
    public SearchResultListFragment apply(Fragment fragment) {
        // Other fragment types throw ClassCastException, so callers filter with
        // ResultListFragmentPredicate first.
        return (SearchResultListFragment) fragment;
    }
}
