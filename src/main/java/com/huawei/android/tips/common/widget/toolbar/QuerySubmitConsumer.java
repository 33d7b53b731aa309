package com.huawei.android.tips.common.widget.toolbar;

import androidx.appcompat.widget.SearchView;

import java.util.function.Consumer;

/**
 * Hands the submitted query to a query listener of the search toolbar.
 */
final class QuerySubmitConsumer implements Consumer<SearchView.OnQueryTextListener> {
    private final String query;

    QuerySubmitConsumer(String query) {
        this.query = query;
    }

    @Override
    public void accept(SearchView.OnQueryTextListener listener) {
        listener.onQueryTextSubmit(query);
    }
}
