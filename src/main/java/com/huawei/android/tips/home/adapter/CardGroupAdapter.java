/*
 * Fills a horizontal list with card groups, where each item is a CardGroupList shown as a nested
 * vertical list of cards. CardGroupViewHolder sets the expanded mode, column info and click
 * listener, then supplies the groups. convert sizes each group from those settings and passes its
 * cards to the holder's own CardPageAdapter. A click on a card in a nested list reaches the
 * listener together with the clicked card model.
 */
package com.huawei.android.tips.home.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.column.TipsColumnInfo;
import com.huawei.android.tips.common.model.CardGroupModel;
import com.huawei.android.tips.home.model.CardGroupList;

import java.util.List;
import java.util.Optional;

class CardGroupAdapter extends BaseQuickAdapter {
    private TipsColumnInfo columnInfo;
    private OnCardGroupItemClickListener itemClickListener;
    /**
     * True when the cards are split over two groups; it is read on every bind, so it must be set
     * before new data arrives.
     */
    private boolean expanded;

    static class CardGroupHolder extends BaseViewHolder {
        public static final int DEFAULT_INDEX = 0;
        private CardPageAdapter pageAdapter;
        private OnCardGroupItemClickListener itemClickListener;

        CardGroupHolder(View view) {
            super(view);
            // The nested vertical list has nested scrolling and its scroll bar turned off, which
            // leaves scrolling to the outer horizontal list.
            RecyclerView recyclerView = getView(2131296858);
            recyclerView.setLayoutManager(
                    new LinearLayoutManager(this.itemView.getContext(), RecyclerView.VERTICAL, false));
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setVerticalScrollBarEnabled(false);
            this.pageAdapter = new CardPageAdapter();
            recyclerView.setAdapter(this.pageAdapter);
            // The listener field is read at click time, so a listener set later through
            // setItemClickListener still takes effect; items that are not CardGroupModel are
            // ignored.
            this.pageAdapter.setOnItemClickListener((adapter, clickedView, position) ->
                    Optional.ofNullable(itemClickListener).ifPresent(listener -> {
                        Object item = adapter.getItem(position);
                        if (item instanceof CardGroupModel) {
                            listener.onItemClick((CardGroupModel) item, adapter, clickedView, position);
                        }
                    }));
        }

        /**
         * A group with no cards hides the whole item instead of showing an empty one.
         */
        void bind(CardGroupList cardGroupList) {
            List<CardGroupModel> cards = cardGroupList.getCards();
            if (this.pageAdapter == null || CommonUtils.isCollectionEmpty(cards)) {
                StringUtils.setVisible(this.itemView, false);
                return;
            }
            StringUtils.setVisible(this.itemView, true);
            this.pageAdapter.setList(cards);
        }

        void setItemClickListener(OnCardGroupItemClickListener onCardGroupItemClickListener) {
            this.itemClickListener = onCardGroupItemClickListener;
        }
    }

    /**
     * Rows are bound through CardGroupHolder, so the adapter creates that holder for each row.
     */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new CardGroupHolder(view);
    }

    CardGroupAdapter(@NonNull TipsColumnInfo tipsColumnInfo) {
        super(2131493049);
        this.columnInfo = tipsColumnInfo;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, Object obj) {
        CardGroupHolder cardGroupHolder = (CardGroupHolder) baseViewHolder;
        CardGroupList cardGroupList = (CardGroupList) obj;
        int adapterPosition = cardGroupHolder.getAdapterPosition();
        if (this.expanded) {
            TipsColumnInfo tipsColumnInfo = this.columnInfo;
            // Each group spans half the grid's columns: with 8 columns, 8 >> 1 is 4, so the width
            // is that of a 4-column span. The group at position 0 gets the gutter as its second
            // margin and every other group gets 0.
            StringUtils.setWidth(cardGroupHolder.itemView,
                    (int) tipsColumnInfo.getSpanWidth(tipsColumnInfo.getColumnCount() >> 1));
            StringUtils.setHorizontalMargins(cardGroupHolder.itemView, 0,
                    adapterPosition == 0 ? this.columnInfo.getGutter() : 0);
        } else {
            // In a single row, the row fills the parent.
            StringUtils.setHorizontalMargins(cardGroupHolder.itemView, 0, 0);
            StringUtils.setWidth(cardGroupHolder.itemView, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        cardGroupHolder.bind(cardGroupList);
        // Set on every bind because holders are reused for different groups.
        cardGroupHolder.setItemClickListener(this.itemClickListener);
    }

    void setConfig(@NonNull TipsColumnInfo tipsColumnInfo) {
        this.columnInfo = tipsColumnInfo;
    }

    void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    void setItemClickListener(OnCardGroupItemClickListener onCardGroupItemClickListener) {
        this.itemClickListener = onCardGroupItemClickListener;
    }
}
