/*
 * Casts a View to RecyclerView as one shared, stateless Function for Optional.map chains.
 */
package com.huawei.android.tips.search.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.Function;

/**
 * Function to convert View to RecyclerView
 */
public final class AsRecyclerView implements Function<View, RecyclerView> {
    public static final AsRecyclerView INSTANCE = new AsRecyclerView();

    private AsRecyclerView() {
    }

    @Override
    public RecyclerView apply(View view) {
        // A view of any other type throws ClassCastException, so a type check must come first.
        return (RecyclerView) view;
    }
}
