package com.huawei.android.tips.detail.viewmodel;

import com.huawei.android.tips.common.model.GroupModel;

/**
 * 卡片详情页停止时保存浏览结果：清理已打开分组的红点与角标
 */
public final class CardDetailViewModelSaver {
    private CardDetailViewModelSaver() {
    }

    /**
     * 页面停止
     *
     * @param viewModel 卡片详情 ViewModel
     */
    public static void onPageStop(CardDetailViewModelBase viewModel) {
        if (viewModel == null) {
            return;
        }
        GroupModel group = viewModel.getGroupLiveData().getValue();
        if (group != null) {
            viewModel.clearGroupRedDotAndBadge(group);
            // Cleared once: a later stop of the same page does not lower the badge again.
            group.setNewCardNum(0);
        }
    }
}
