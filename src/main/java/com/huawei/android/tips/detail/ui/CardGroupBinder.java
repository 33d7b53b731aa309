/*
 * Pushes a fixed card group model into a detail view model through setGroup; the group is captured
 * at construction, so each accept call delivers that same instance, and no null check is made
 * here.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.common.model.CardGroupModel;
import com.huawei.android.tips.detail.viewmodel.CardDetailViewModelBase;

import java.util.function.Consumer;

/**
 * 将卡片组模型数据绑定至卡片组详情模型
 *
 */
public final class CardGroupBinder implements Consumer<CardDetailViewModelBase> {
    public final CardGroupModel group;

    public CardGroupBinder(CardGroupModel cardGroupModel) {
        group = cardGroupModel;
    }

    @Override
    public void accept(CardDetailViewModelBase viewModel) {
        // LiveData.setValue must run on the main thread (setGroup sets it).
        viewModel.setGroup(group);
    }
}
