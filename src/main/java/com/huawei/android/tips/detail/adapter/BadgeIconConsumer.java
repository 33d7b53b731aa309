/*
 * Sets the background of a view holder's title icon from a card's new flag, one drawable for new
 * cards and another for the rest, when run as a Consumer over a CardModel.
 */
package com.huawei.android.tips.detail.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.huawei.android.tips.R;
import com.huawei.android.tips.common.model.CardModel;

import java.util.function.Consumer;

public final class BadgeIconConsumer implements Consumer {
    public final BaseViewHolder holder;
    @Override
    public final void accept(Object obj) {
        // The raw Consumer accepts any Object, so an argument that is not a CardModel fails here
        // with ClassCastException.
        CardModel card = (CardModel) obj;
        ImageView newBadge = holder.getView(R.id.shortcut_item_title_icon);
        newBadge.setBackgroundResource(card.isNew() ? R.drawable.shape_tip_bg : R.drawable.new_normal_icon);
    }

    public BadgeIconConsumer(BaseViewHolder holder) {
        this.holder = holder;
    }
}
