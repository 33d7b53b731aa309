package com.huawei.android.tips.home.ui;

import com.huawei.android.tips.search.ui.SearchFragment;

import java.util.function.Consumer;

public final class StartSearchConsumer implements Consumer<SearchFragment> {
    public final String query;

    public final boolean fromHistory;

    public StartSearchConsumer(String query, boolean fromHistory) {
        this.query = query;
        this.fromHistory = fromHistory;
    }

    /**
     * Query and history flag are captured at construction and passed through unchanged.
     */
    @Override
    public final void accept(SearchFragment fragment) {
        fragment.startSearch(query, fromHistory);
    }
}
