package com.huawei.android.tips.search.ui;

import com.huawei.android.tips.search.viewmodel.SearchViewModel;

import java.util.function.Consumer;

/**
 * Consumer that clears the value of {@link SearchViewModel#getRecommendKeywordsLiveData()}.
 */
public final class ClearRecommendKeywords implements Consumer<SearchViewModel> {
    public static final ClearRecommendKeywords INSTANCE = new ClearRecommendKeywords();

    private ClearRecommendKeywords() {
    }

    @Override
    public void accept(SearchViewModel viewModel) {
        // Passes null to setValue. LoadRecommendKeywordsIfEmpty requests keywords only while
        // getValue() is null.
        viewModel.getRecommendKeywordsLiveData().setValue(null);
    }
}
