package com.huawei.android.tips.search.ui;

import java.util.function.Consumer;

/**
 * Consumer to call {@link SearchFragment.OnHistoryItemClickListener#onClick(String)} with the
 * clicked history word.
 */
public final class HistoryItemAction implements Consumer<SearchFragment.OnHistoryItemClickListener> {
    public final String item;

    public HistoryItemAction(String item) {
        this.item = item;
    }

    @Override
    public void accept(SearchFragment.OnHistoryItemClickListener listener) {
        listener.onClick(item);
    }
}
