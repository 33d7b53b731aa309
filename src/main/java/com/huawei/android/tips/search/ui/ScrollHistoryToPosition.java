/*
 * Passes a fixed height to SearchHistoryLayoutManager.setFixedHeight so that an Optional can apply
 * it.
 */
package com.huawei.android.tips.search.ui;

import java.util.function.Consumer;

/**
 * Consumer to call {@link SearchHistoryLayoutManager#setFixedHeight(int)}.
 */
public final class ScrollHistoryToPosition implements Consumer<SearchHistoryLayoutManager> {
    public final int height;

    public ScrollHistoryToPosition(int height) {
        this.height = height;
    }

    @Override
    public void accept(SearchHistoryLayoutManager layoutManager) {
        // Applies the same height captured at construction on every call.
        layoutManager.setFixedHeight(height);
    }
}
