/*
 * Reloads only what is missing, checking banners and card groups separately. With banners present
 * and the group list empty, only loadCardGroups runs; with both filled, nothing is loaded.
 */
package com.huawei.android.tips.home.ui;

import app.util.CommonUtils;

import com.huawei.android.tips.home.viewmodel.HomeViewModel;

import java.util.function.Consumer;

public final class LoadIfEmptyConsumer implements Consumer<HomeViewModel> {
    public static final LoadIfEmptyConsumer INSTANCE = new LoadIfEmptyConsumer();

    private LoadIfEmptyConsumer() {
    }

    @Override
    public final void accept(HomeViewModel viewModel) {
        if (CommonUtils.isCollectionEmpty(viewModel.getBannerLiveData().getValue())) {
            viewModel.loadBanners();
        }
        if (CommonUtils.isCollectionEmpty(viewModel.getCardGroupLiveData().getValue())) {
            viewModel.loadCardGroups();
        }
    }
}
