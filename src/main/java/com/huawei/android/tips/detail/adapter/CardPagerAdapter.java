/*
 * Feeds cards to a ViewPager2 as SingleCardFragment pages. Once there are two or more cards it
 * reports a near-endless page count and maps each page position back onto the card list. setCards
 * swaps the list and refreshes the pager.
 */
package com.huawei.android.tips.detail.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.huawei.android.tips.common.model.CardModel;
import com.huawei.android.tips.detail.ui.SingleCardFragment;

import java.util.List;
import java.util.Optional;

/**
 * ViewPagerTab Adapter
 */
public class CardPagerAdapter extends FragmentStateAdapter {
    private List<CardModel> cards = null;

    public CardPagerAdapter(@NonNull Fragment fragment, List<CardModel> cards) {
        super(fragment);
        this.cards = cards;
    }

    public List<CardModel> getCards() {
        return cards;
    }

    /**
     * A null list counts as zero cards, and the other methods rely on this.
     */
    public int getCardCount() {
        return Optional.ofNullable(cards).map(List::size).orElse(0);
    }

    public void setCards(List<CardModel> cards) {
        this.cards = cards;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // With no cards a page is still returned, built with a null card and a count of 0.
        if (getCardCount() <= 0) {
            return SingleCardFragment.newInstance(null, position, 0);
        }

        // wrap the page position onto the card list for endless paging
        final int index = position % getCardCount();
        // Example: with 3 cards, position 7 gives index 7 % 3 = 1, which is the second card.
        return SingleCardFragment.newInstance(cards.get(index), index, getCardCount());
    }

    @Override
    public int getItemCount() {
        final int size = getCardCount();
        // Zero or one card gives that exact count, so a single card does not wrap; two or more
        // cards give Integer.MAX_VALUE pages.
        return (size == 0 || size == 1) ? size : Integer.MAX_VALUE;
    }
}
