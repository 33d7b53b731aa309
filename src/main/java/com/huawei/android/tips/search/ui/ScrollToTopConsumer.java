/*
 * Jumps a RecyclerView straight to its first item. onResultsLoaded uses it after the first page of
 * a new search so the results start from the top.
 */
package com.huawei.android.tips.search.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.function.Consumer;

/**
 * Scroll RecyclerView to top
 */
public final class ScrollToTopConsumer implements Consumer<RecyclerView> {

    @NonNull
    public static final ScrollToTopConsumer INSTANCE = new ScrollToTopConsumer();

    private ScrollToTopConsumer() {
    }

    @Override
    public void accept(RecyclerView recyclerView) {
        recyclerView.scrollToPosition(0);
    }

}
