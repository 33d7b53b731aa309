/*
 * Gives one fixed list to SearchHotTopicsAdapter.setNewData, in a form Optional.ifPresent can
 * take.
 */
package com.huawei.android.tips.search.ui;

import com.huawei.android.tips.search.adapter.SearchHotTopicsAdapter;

import java.util.List;
import java.util.function.Consumer;

/**
 * Consumer to call {@link SearchHotTopicsAdapter#setNewData(List)}.
 */
public final class SetHotTopics implements Consumer<SearchHotTopicsAdapter> {
    /**
     * Raw List holding whatever items were given at construction, passed on unchanged on every
     * accept.
     */
    public final List items;

    public SetHotTopics(List items) {
        this.items = items;
    }

    @Override
    public void accept(SearchHotTopicsAdapter adapter) {
        adapter.setNewData(items);
    }
}
