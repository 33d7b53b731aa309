/*
 * Holds the card section: a horizontal RecyclerView driven by CardGroupAdapter, with a center snap
 * helper. setCards and setColumnInfo store their input and call updateData. updateData numbers
 * each card by its index and splits the cards into one group or two, depending on orientation,
 * compact layout and multi-window. It then hands the groups to the adapter and posts a snap to
 * center. Nothing is shown until both cards and column info are set.
 */
package com.huawei.android.tips.home.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.column.TipsColumnInfo;
import com.huawei.android.tips.common.model.CardGroupModel;
import com.huawei.android.tips.common.utils.DeviceUtils;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.common.widget.CenterSnapHelper;
import com.huawei.android.tips.home.model.CardGroupList;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class CardGroupViewHolder extends BaseViewHolder {
    private CardGroupAdapter adapter;
    private RecyclerView recyclerView;
    private TipsColumnInfo columnInfo;
    private List<CardGroupModel> cards;
    private CenterSnapHelper snapHelper;

    public CardGroupViewHolder(TipsColumnInfo tipsColumnInfo, View view) {
        super(view);
        // With a null view or null column info the holder keeps no list, adapter or snap helper,
        // and the methods that use them do nothing.
        if (!(view == null || tipsColumnInfo == null)) {
            this.recyclerView = view.findViewById(2131296857);
            // On large screens the list gets 16dp side margins on top of the column-info padding
            // set below.
            if (DeviceUtils3.isLargeScreen()) {
                int sideMargin = CommonUtils.dpToPx(16.0f);
                RecyclerView recyclerView = this.recyclerView;
                if (recyclerView != null) {
                    StringUtils.setSideMargins(recyclerView, sideMargin, sideMargin);
                }
            }
            int margin = tipsColumnInfo.getMargin();
            StringUtils.setHorizontalPadding(this.recyclerView, margin, margin);
            this.snapHelper = CenterSnapHelper.create();
            // An IllegalStateException from attaching is logged and setup continues.
            try {
                this.snapHelper.attachToRecyclerView(this.recyclerView);
            } catch (IllegalStateException unused) {
                Logger.error("attachToRecyclerView IllegalStateException");
            }
            this.recyclerView.setNestedScrollingEnabled(false);
            this.recyclerView.setLayoutManager(
                    new LinearLayoutManager(this.itemView.getContext(), RecyclerView.HORIZONTAL, false));
            this.adapter = new CardGroupAdapter(tipsColumnInfo);
            this.recyclerView.setAdapter(this.adapter);
        }
    }

    /**
     * Does nothing while the adapter, the cards or the column info is missing, so setCards and
     * setColumnInfo can be called in either order.
     */
    private void updateData() {
        CardGroupAdapter cardGroupAdapter = this.adapter;
        if (cardGroupAdapter != null && !CommonUtils.isCollectionEmpty(this.cards) && this.columnInfo != null) {
            int i = 0;
            // Cards are split into two rows unless the layout only has room for one
            boolean expanded = !(DeviceUtils.isLandscape() || this.columnInfo.isCompact()
                    || DeviceUtils.isMultiWindow(this.itemView.getContext()));
            cardGroupAdapter.setExpanded(expanded);
            ArrayList<CardGroupList> groups = new ArrayList<>(0);
            if (expanded) {
                CardGroupList firstRow = new CardGroupList();
                CardGroupList secondRow = new CardGroupList();
                int size = this.cards.size();
                // The first group takes the larger half when the count is odd: for 7 cards half is
                // 3 + 1 = 4, so indices 0-3 go first and 4-6 second.
                int half = (size / 2) + (size % 2);
                while (i < size) {
                    CardGroupModel cardGroupModel = this.cards.get(i);
                    // The data position is the card's index in the full list, which
                    // CardPageAdapter uses to pick fallback icon and text resources.
                    cardGroupModel.setDataPosition(i);
                    if (i < half) {
                        firstRow.add(cardGroupModel);
                    } else {
                        secondRow.add(cardGroupModel);
                    }
                    i++;
                }
                groups.add(firstRow);
                groups.add(secondRow);
            } else {
                CardGroupList singleRow = new CardGroupList();
                while (i < this.cards.size()) {
                    CardGroupModel cardGroupModel = this.cards.get(i);
                    cardGroupModel.setDataPosition(i);
                    singleRow.add(cardGroupModel);
                    i++;
                }
                groups.add(singleRow);
            }
            // Column info goes to the adapter before the new data, so binding uses the current
            // settings.
            this.adapter.setConfig(this.columnInfo);
            this.adapter.setNewData(groups);
            // Posted so the snap runs after the list has laid out the new groups.
            Optional.ofNullable(this.recyclerView).ifPresent(view -> view.post(this::snapToCenter));
        }
    }

    public List<CardGroupModel> getCards() {
        return this.cards;
    }

    public void setOnCardGroupItemClickListener(OnCardGroupItemClickListener onCardGroupItemClickListener) {
        CardGroupAdapter cardGroupAdapter = this.adapter;
        if (cardGroupAdapter != null) {
            cardGroupAdapter.setItemClickListener(onCardGroupItemClickListener);
        }
    }

    /**
     * The padding is refreshed before regrouping; a null value skips the padding, and updateData
     * then leaves the current groups in place.
     */
    public void setColumnInfo(TipsColumnInfo tipsColumnInfo) {
        this.columnInfo = tipsColumnInfo;
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null && tipsColumnInfo != null) {
            int margin = tipsColumnInfo.getMargin();
            StringUtils.setHorizontalPadding(recyclerView, margin, margin);
        }
        updateData();
    }

    public void setCards(List<CardGroupModel> list) {
        this.cards = list;
        updateData();
    }

    public void snapToCenter() {
        Optional.ofNullable(this.snapHelper).ifPresent(CenterSnapHelper::scrollToCenter);
    }

    /**
     * Rebinds every group with the current settings without regrouping the cards.
     */
    public void refresh() {
        RecyclerView.Adapter adapter = this.adapter;
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }
}
