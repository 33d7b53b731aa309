/*
 * Shared stateless Predicate that is true for SearchResultFragment instances. findResultFragment
 * applies it to the parent fragment before ToSearchResultFragmentFunction casts it.
 */
package com.huawei.android.tips.search.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.function.Predicate;

public final class SearchResultFragmentPredicate
        implements Predicate<Fragment> {

    public static final @NonNull
    SearchResultFragmentPredicate INSTANCE = new SearchResultFragmentPredicate();

    private SearchResultFragmentPredicate() {}

    @Override
    public boolean test(Fragment fragment) {
        return fragment instanceof SearchResultFragment;
    }

}
