package com.huawei.android.tips.detail.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.huawei.android.tips.common.model.CardModel;
import com.huawei.android.tips.detail.ui.SingleCardFragment;

import java.util.List;
import java.util.Optional;

/**
 * 卡片详情页面: ViewPager2内容项的Adapter
 */
public class CardDetailPagerAdapter extends FragmentStateAdapter {
    private List<CardModel> cardModels;

    public CardDetailPagerAdapter(@NonNull FragmentActivity fragmentActivity, List<CardModel> cardModels) {
        super(fragmentActivity);
        this.cardModels = cardModels;
    }

    /**
     * Return the fragment which is to be displayed at {@link androidx.viewpager2.widget.ViewPager2}’s position.
     * 说明：
     * 1、被要求提供与位置参数对应的Fragment
     * 2、position为ViewPager页面的位置
     *
     * @param position Position to create the fragment for
     * @return New instance of Fragment associated with {@link androidx.viewpager2.widget.ViewPager2}’s position
     */
    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // A null or empty list still yields a fragment, built from the position alone with a count
        // of 0.
        if (getCount() <= 0) {
            return SingleCardFragment.newInstance(null, position, 0);
        }
        // Positions can go far past the card count because getItemCount reports Integer.MAX_VALUE,
        // so they wrap. With 5 cards, position 12 shows card 2.
        int curIndex = position % getCount();
        return SingleCardFragment.newInstance(cardModels.get(curIndex), curIndex, getCount());
    }

    public List<CardModel> getCardModels() {
        return cardModels;
    }

    /**
     * 获取数据元素个数
     */
    public int getCount() {
        // A null list counts as 0 cards.
        return Optional.ofNullable(cardModels)
            .map(List::size)
            .orElse(0);
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        int count = getCount();
        if (count != 0 && count != 1) {
            // Two or more cards report an almost endless count so the pager can keep scrolling.
            // Zero or one card reports the real count, so a single card does not scroll.
            return Integer.MAX_VALUE;
        }
        return count;
    }

    public void setCardModels(List<CardModel> cardModels) {
        this.cardModels = cardModels;
        notifyDataSetChanged();
    }
}
