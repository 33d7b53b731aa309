/*
 * Wipes the home state by setting all three LiveData lists to null with setValue, so it must run
 * on the main thread. It then clears the group red dots.
 */
package com.huawei.android.tips.home.ui;

import com.huawei.android.tips.home.viewmodel.HomeViewModel;

import java.util.function.Consumer;

public final class ResetHomeConsumer implements Consumer<HomeViewModel> {
    public static final ResetHomeConsumer INSTANCE = new ResetHomeConsumer();

    private ResetHomeConsumer() {
    }

    @Override
    public final void accept(HomeViewModel viewModel) {
        viewModel.getUgBannerLiveData()
            .setValue(null);
        viewModel.getBannerLiveData()
            .setValue(null);
        viewModel.getCardGroupLiveData()
            .setValue(null);
        // A null callback is allowed here because clearNewCardRedDot wraps it in
        // Optional.ofNullable on both completion and error.
        viewModel.clearNewCardRedDot(null);
    }
}
