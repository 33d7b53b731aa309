/*
 * Sets a shortcut list holder's badge background from a CardModel's new flag, one drawable for new
 * cards and another otherwise. The argument is cast, so anything that is not a CardModel throws
 * ClassCastException.
 */
package com.huawei.android.tips.detail.adapter;

import com.huawei.android.tips.R;
import com.huawei.android.tips.common.model.CardModel;

import java.util.function.Consumer;

public final class NewBadgeConsumer implements Consumer {
    public final ShortcutListAdapter.ShortcutViewHolder holder;
    @Override
    public final void accept(Object obj) {
        CardModel card = (CardModel) obj;
        if (card.isNew()) {
            holder.newBadge.setBackgroundResource(R.drawable.shape_tip_bg);
        } else {
            holder.newBadge.setBackgroundResource(R.drawable.new_normal_icon);
        }
    }

    public NewBadgeConsumer(ShortcutListAdapter.ShortcutViewHolder holder) {
        this.holder = holder;
    }
}
