/*
 * Subscribes the captured detail fragment to its view model's failure and card-status LiveData,
 * with the fragment as lifecycle owner so delivery follows its lifecycle. Failures are routed to
 * the static handleFailureFor and status changes to onCardsStatus.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.detail.viewmodel.CardDetailViewModel;

import java.util.function.Consumer;

/**
 * 注册详情页数据监听器
 *
 */
public final class CardDetailObserverBinder implements Consumer<CardDetailViewModel> {
    public final CardDetailFragment fragment;

    public CardDetailObserverBinder(CardDetailFragment cardDetailFragment) {
        fragment = cardDetailFragment;
    }

    @Override
    public void accept(CardDetailViewModel viewModel) {
        // 失败信息观察
        viewModel.getFailureLiveData()
                .observe(fragment, failure -> CardDetailFragment.handleFailureFor(fragment, failure));

        // 卡片列表状态观察
        viewModel.getStatusLiveData()
                .observe(fragment, fragment::onCardsStatus);
    }
}
