/*
 * A reusable Consumer that clears a SubjectsViewModel's recommend keywords by setting that
 * LiveData to null; onLocaleChanged applies it before recreating the activity.
 */
package com.huawei.android.tips.index.ui;

import com.huawei.android.tips.index.subjects.SubjectsViewModel;

import java.util.function.Consumer;

public final class ClearRecommendKeywordsConsumer implements Consumer<SubjectsViewModel> {
    public static final ClearRecommendKeywordsConsumer INSTANCE = new ClearRecommendKeywordsConsumer();

    private ClearRecommendKeywordsConsumer() {
    }

    @Override
    public final void accept(SubjectsViewModel viewModel) {
        viewModel.getRecommendKeywordsLiveData().setValue(null);
    }
}
