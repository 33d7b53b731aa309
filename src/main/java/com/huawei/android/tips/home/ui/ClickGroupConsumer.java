/*
 * Forwards a click on one card group, captured at construction, to HomeViewModel.clickGroup, which
 * returns early for a null group or a group with no new cards.
 */
package com.huawei.android.tips.home.ui;

import com.huawei.android.tips.common.model.CardGroupModel;
import com.huawei.android.tips.home.viewmodel.HomeViewModel;

import java.util.function.Consumer;

public final class ClickGroupConsumer implements Consumer<HomeViewModel> {
    public final CardGroupModel model;

    public ClickGroupConsumer(CardGroupModel model) {
        this.model = model;
    }

    @Override
    public final void accept(HomeViewModel viewModel) {
        viewModel.clickGroup(model);
    }
}
