/*
 * Clears a search view model's recommend-keywords LiveData by setting it to null, using one shared
 * stateless instance. RecommendKeywordsFetchConsumer treats null as the signal to fetch again.
 */
package com.huawei.android.tips.search.ui;

import com.huawei.android.tips.search.viewmodel.SearchViewModel;

import java.util.function.Consumer;

public final class ClearRecommendKeywordsConsumer implements Consumer<SearchViewModel> {

    public static final ClearRecommendKeywordsConsumer INSTANCE = new ClearRecommendKeywordsConsumer();

    private ClearRecommendKeywordsConsumer() {
    }

    @Override
    public void accept(SearchViewModel viewModel) {
        viewModel.getRecommendKeywordsLiveData()
                .setValue(null);
    }

}
