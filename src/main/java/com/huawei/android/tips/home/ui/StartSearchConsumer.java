package com.huawei.android.tips.home.ui;

import com.huawei.android.tips.search.ui.SearchFragment;

import java.util.function.Consumer;

public final class StartSearchConsumer implements Consumer<SearchFragment> {
    public final String query;

    public final boolean isCommit;

    public StartSearchConsumer(String query, boolean isCommit) {
        this.query = query;
        this.isCommit = isCommit;
    }

    /**
     * Query and commit flag are captured at construction and passed through unchanged.
     */
    @Override
    public final void accept(SearchFragment fragment) {
        fragment.startSearch(query, isCommit);
    }
}
