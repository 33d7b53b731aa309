package com.huawei.android.tips.common.widget.toolbar;

import androidx.appcompat.widget.SearchView;

import java.util.function.Consumer;

/**
 * Hands the text as typed to a query listener of the search toolbar.
 */
final class QueryChangeConsumer implements Consumer<SearchView.OnQueryTextListener> {
    private final String query;

    QueryChangeConsumer(String query) {
        this.query = query;
    }

    @Override
    public void accept(SearchView.OnQueryTextListener listener) {
        listener.onQueryTextChange(query);
    }
}
