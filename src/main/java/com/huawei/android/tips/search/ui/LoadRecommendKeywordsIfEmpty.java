package com.huawei.android.tips.search.ui;

import com.huawei.android.tips.search.viewmodel.SearchViewModel;

import java.util.function.Consumer;

/**
 * Consumer to call {@link SearchViewModel#getSearchRecommendKeywords()} with null check.
 */
public final class LoadRecommendKeywordsIfEmpty implements Consumer<SearchViewModel> {
    public static final LoadRecommendKeywordsIfEmpty INSTANCE = new LoadRecommendKeywordsIfEmpty();

    private LoadRecommendKeywordsIfEmpty() {
    }

    @Override
    public void accept(SearchViewModel searchViewModel) {
        // Skips the request when getValue() is non-null, so repeated calls from loadData and
        // onAuthSuccess do not request again.
        if (searchViewModel.getRecommendKeywordsLiveData().getValue() == null) {
            searchViewModel.getSearchRecommendKeywords();
        }
    }
}
