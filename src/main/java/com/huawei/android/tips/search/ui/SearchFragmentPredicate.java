/*
 * Shared stateless Predicate that is true for SearchFragment instances, subclasses included. A
 * null fragment yields false.
 */
package com.huawei.android.tips.search.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.function.Predicate;

public final class SearchFragmentPredicate
        implements Predicate<Fragment> {
    public static final @NonNull
    SearchFragmentPredicate INSTANCE = new SearchFragmentPredicate();

    private SearchFragmentPredicate() {}

    @Override
    public boolean test(Fragment fragment) {
        return fragment instanceof SearchFragment;
    }

}
