/*
 * Captures a keyword and a history flag and passes both to SearchFragment.startSearch when
 * applied, so a search can start through an Optional holding the fragment.
 */
package com.huawei.android.tips.search.ui;

import java.util.function.Consumer;

public final class StartSearchConsumer implements Consumer<SearchFragment> {

    public final String keyword;

    public final boolean fromHistory;

    public StartSearchConsumer(String keyword, boolean fromHistory) {
        this.keyword = keyword;
        this.fromHistory = fromHistory;
    }

    @Override
    public void accept(SearchFragment fragment) {
        fragment.startSearch(keyword, fromHistory);
    }

}
