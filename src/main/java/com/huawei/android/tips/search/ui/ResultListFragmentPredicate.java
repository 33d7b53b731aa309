/*
 * Shared stateless Predicate that is true only for SearchResultListFragment instances, subclasses
 * included. A null fragment yields false.
 */
package com.huawei.android.tips.search.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.function.Predicate;

public final class ResultListFragmentPredicate
        implements Predicate<Fragment> {

    public static final @NonNull
    ResultListFragmentPredicate INSTANCE = new ResultListFragmentPredicate();

    private ResultListFragmentPredicate() {}

    @Override
    public boolean test(Fragment fragment) {
        return fragment instanceof SearchResultListFragment;
    }

}
