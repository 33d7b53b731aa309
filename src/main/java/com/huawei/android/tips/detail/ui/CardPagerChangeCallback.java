/*
 * Reacts to ViewPager2 page selection for the detail fragment. It reads the card list from the
 * fragment's adapter, updates and shows the page indicator, prepares the comment dialog, then
 * hands the selected card to the listener. Nothing happens when the adapter is absent or has no
 * cards.
 */
package com.huawei.android.tips.detail.ui;

import app.util.CommonUtils;

import androidx.viewpager2.widget.ViewPager2;

import com.huawei.android.tips.common.model.CardModel;
import com.huawei.android.tips.detail.adapter.CardPagerAdapter;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

/**
 * 监听卡片页切换，更新页码并回调选中的卡片
 *
 */
class CardPagerChangeCallback extends ViewPager2.OnPageChangeCallback {

    /**
     * 详情页fragment
     */
    final CardDetailFragment fragment;

    /**
     * 选中卡片的回调
     */
    final Consumer<CardModel> listener;

    CardPagerChangeCallback(CardDetailFragment cardDetailFragment, Consumer<CardModel> openListener) {
        fragment = cardDetailFragment;
        listener = openListener;
    }

    @Override
    public void onPageSelected(int position) {
        List<CardModel> cards = Optional.ofNullable(fragment.adapter)
                .map(CardPagerAdapter::getCards)
                .orElse(CommonUtils.newArrayList());
        if (CommonUtils.isCollectionEmpty(cards)) {
            return;
        }
        int max = cards.size();
        // Wraps positions beyond the list, e.g. position 7 with 5 cards becomes 2 and the
        // indicator shows 3 of 5; a negative position stays negative under % and is ignored.
        position %= max;
        if (position < 0) {
            return;
        }
        fragment.updateIndicator(max, position + 1);
        fragment.setIndicatorVisible(true);
        CardDetailFragment.prepareCommentDialog(fragment);
        Optional.ofNullable(cards.get(position)).ifPresent(listener);
    }
}
