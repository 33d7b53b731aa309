/*
 * Resets a search result fragment by applying an empty keyword with the second flag false, through
 * one shared stateless Consumer.
 */
package com.huawei.android.tips.search.ui;

import java.util.function.Consumer;

public final class ResetSearchConsumer implements Consumer<SearchResultFragment> {

    public static final ResetSearchConsumer INSTANCE = new ResetSearchConsumer();

    private ResetSearchConsumer() {
    }

    @Override
    public void accept(SearchResultFragment fragment) {
        fragment.applyKeyword("", false);
    }

}
