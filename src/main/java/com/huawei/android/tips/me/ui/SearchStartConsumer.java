/*
 * Starts a search on a given SearchFragment, using a keyword and submit flag captured at
 * construction, so the call can be applied to an optional fragment with Optional.ifPresent.
 */
package com.huawei.android.tips.me.ui;

import com.huawei.android.tips.search.ui.SearchFragment;

import java.util.function.Consumer;

public final class SearchStartConsumer implements Consumer {
    public final String query;

    public final boolean submit;

    public SearchStartConsumer(String searchKeyword, boolean submitSearch) {
        query = searchKeyword;
        submit = submitSearch;
    }

    @Override
    public final void accept(Object object) {
        SearchFragment fragment = (SearchFragment) object;
        fragment.startSearch(query, submit);
    }
}
