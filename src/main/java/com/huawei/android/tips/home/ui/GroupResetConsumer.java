/*
 * Replaces the card group list with a new empty list through setValue. LiveData allows setValue
 * only on the main thread, so this consumer must run there.
 */
package com.huawei.android.tips.home.ui;

import app.util.CommonUtils;

import com.huawei.android.tips.home.viewmodel.HomeViewModel;

import java.util.function.Consumer;

public final class GroupResetConsumer implements Consumer<HomeViewModel> {
    public static final GroupResetConsumer INSTANCE = new GroupResetConsumer();

    private GroupResetConsumer() {
    }

    @Override
    public final void accept(HomeViewModel viewModel) {
        viewModel.getCardGroupLiveData()
            .setValue(CommonUtils.newArrayList());
    }
}
