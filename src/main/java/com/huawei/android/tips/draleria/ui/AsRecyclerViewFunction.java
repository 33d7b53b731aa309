/*
 * Shared stateless cast from View to RecyclerView; any other view type throws ClassCastException,
 * and IsRecyclerViewPredicate can check the type beforehand.
 */
package com.huawei.android.tips.draleria.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.Function;

public final class AsRecyclerViewFunction implements Function<View, RecyclerView> {
    public static final AsRecyclerViewFunction INSTANCE = new AsRecyclerViewFunction();

    private AsRecyclerViewFunction() {
    }

    @Override
    public final RecyclerView apply(View view) {
        return (RecyclerView) view;
    }
}
