/*
 * Removes one ChildAttachListener from a RecyclerView, letting callers detach it through
 * Optional.ifPresent.
 */
package com.huawei.android.tips.search.ui;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.Consumer;

/**
 * Consumer to call {@link RecyclerView#removeOnChildAttachStateChangeListener(RecyclerView.OnChildAttachStateChangeListener)}.
 */
public final class RemoveAttachListener implements Consumer<RecyclerView> {
    public final SearchHotTopicsFragment.ChildAttachListener listener;

    public RemoveAttachListener(SearchHotTopicsFragment.ChildAttachListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(RecyclerView recyclerView) {
        // The listener passed here must be the same instance that was added; removing one that was
        // never added leaves the RecyclerView unchanged.
        recyclerView.removeOnChildAttachStateChangeListener(listener);
    }
}
