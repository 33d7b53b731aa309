/*
 * Passes null as the new data of a SearchResultAdapter, through one shared, stateless Consumer.
 */
package com.huawei.android.tips.search.ui;

import com.huawei.android.tips.search.adapter.SearchResultAdapter;

import java.util.function.Consumer;

/**
 * Consumer that clears the data of a {@link SearchResultAdapter}.
 */
public final class ClearSearchResults implements Consumer<SearchResultAdapter> {
    public static final ClearSearchResults INSTANCE = new ClearSearchResults();

    private ClearSearchResults() {
    }

    @Override
    public void accept(SearchResultAdapter searchResultAdapter) {
        // Passes null, not an empty list, to setNewData.
        searchResultAdapter.setNewData(null);
    }
}
