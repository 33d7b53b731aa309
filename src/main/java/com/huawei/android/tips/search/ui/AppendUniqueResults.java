/*
 * Merges a newly loaded page of search results into an adapter's current list and drops
 * duplicates, so a load-more reply can be applied through Optional.ifPresent.
 */
package com.huawei.android.tips.search.ui;

import com.huawei.android.tips.search.adapter.SearchResultAdapter;
import com.huawei.android.tips.search.bean.SearchResultItem;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public final class AppendUniqueResults implements Consumer<SearchResultAdapter> {
    public final List<SearchResultItem> items;

    public AppendUniqueResults(List<SearchResultItem> items) {
        this.items = items;
    }

    @Override
    public void accept(SearchResultAdapter adapter) {
        List<SearchResultItem> oldItems = adapter.getData();
        // Appends into the list the adapter returns, then rebuilds it. distinct() compares by
        // equals and keeps the first occurrence, so [A, B] plus [B, C] becomes [A, B, C].
        oldItems.addAll(items);
        List<SearchResultItem> newItems = oldItems.stream()
                .distinct()
                .collect(Collectors.toList());
        adapter.setNewData(newItems);
    }
}
