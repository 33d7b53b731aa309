package com.huawei.android.tips.search.ui;

import java.util.function.Consumer;

/**
 * Consumer to call {@link SearchHistoryLayoutManager#setFixedHeight(int)}.
 */
public final class ScrollHistoryToPosition implements Consumer<SearchHistoryLayoutManager> {
    public final int position;

    public ScrollHistoryToPosition(int position) {
        this.position = position;
    }

    @Override
    public void accept(SearchHistoryLayoutManager layoutManager) {
        // Passes the stored value unchanged to setFixedHeight.
        layoutManager.setFixedHeight(position);
    }
}
