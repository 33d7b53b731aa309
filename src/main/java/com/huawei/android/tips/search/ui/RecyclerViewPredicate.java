/*
 * Shared stateless Predicate that tests whether a View is a RecyclerView, for filtering views in
 * Optional chains.
 */
package com.huawei.android.tips.search.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.function.Predicate;

/**
 * Predicate if the target is RecyclerView
 */
public final class RecyclerViewPredicate
        implements Predicate<View> {

    @NonNull
    public static final RecyclerViewPredicate INSTANCE = new RecyclerViewPredicate();

    private RecyclerViewPredicate() {
    }

    @Override
    public boolean test(View view) {
        // instanceof yields false for null, so a null view fails the test instead of throwing.
        return view instanceof RecyclerView;
    }

}
