/*
 * Starts a hot-topics fetch on the view model only when its hot-topics LiveData currently holds no
 * collection or an empty one. Topics that are already loaded are therefore not requested again.
 */
package com.huawei.android.tips.search.ui;

import app.util.CommonUtils;

import com.huawei.android.tips.search.viewmodel.HotTopicsViewModel;

import java.util.function.Consumer;

public final class HotTopicsEmptyHandler implements Consumer<HotTopicsViewModel> {
    public final SearchHotTopicsFragment fragment;

    public HotTopicsEmptyHandler(SearchHotTopicsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(HotTopicsViewModel viewModel) {
        if (CommonUtils.isCollectionEmpty(viewModel.getHotTopicsLiveData().getValue())) {
            viewModel.fetchHotTopics();
        }
    }
}
