/*
 * Asks the view model for recommended search keywords only while their LiveData is still null.
 * After ClearRecommendKeywordsConsumer resets it to null, the next call fetches again.
 */
package com.huawei.android.tips.search.ui;

import com.huawei.android.tips.search.viewmodel.SearchViewModel;

import java.util.function.Consumer;

public final class RecommendKeywordsFetchConsumer implements Consumer<SearchViewModel> {

    public static final RecommendKeywordsFetchConsumer INSTANCE = new RecommendKeywordsFetchConsumer();

    private RecommendKeywordsFetchConsumer() {
    }

    @Override
    public void accept(SearchViewModel viewModel) {
        if (viewModel.getRecommendKeywordsLiveData().getValue() == null) {
            viewModel.getSearchRecommendKeywords();
        }
    }

}
