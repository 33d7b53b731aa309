/*
 * Shared stateless predicate, true for RecyclerView and its subclasses and false for null, so
 * AsRecyclerViewFunction's cast succeeds on anything this accepts.
 */
package com.huawei.android.tips.draleria.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.Predicate;

public final class IsRecyclerViewPredicate implements Predicate<View> {
    public static final IsRecyclerViewPredicate INSTANCE = new IsRecyclerViewPredicate();

    private IsRecyclerViewPredicate() {
    }

    @Override
    public final boolean test(View view) {
        return view instanceof RecyclerView;
    }
}
