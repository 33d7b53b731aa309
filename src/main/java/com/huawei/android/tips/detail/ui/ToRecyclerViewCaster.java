/*
 * Stateless shared function that casts a View to RecyclerView and returns it; a view of another
 * type throws ClassCastException, and null passes through.
 */
package com.huawei.android.tips.detail.ui;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.Function;

public final class ToRecyclerViewCaster implements Function {
    public static final ToRecyclerViewCaster INSTANCE = new ToRecyclerViewCaster();

    private ToRecyclerViewCaster() {
    }

    @Override // java.util.function.Function
    public final Object apply(Object view) {
        return (RecyclerView) view;
    }
}
