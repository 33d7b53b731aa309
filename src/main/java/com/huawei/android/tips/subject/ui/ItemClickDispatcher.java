/*
 * Captures a view holder and its subject item. A later call with an OnSubjectItemClickListener
 * then reports a click on the holder's item view together with that item.
 */
package com.huawei.android.tips.subject.ui;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.huawei.android.tips.subject.viewmodel.model.SubjectItemModel;

import java.util.function.Consumer;

/**
 * Item click dispatcher.
 */
public final class ItemClickDispatcher implements Consumer<Object> {
    public final BaseViewHolder holder;
    public final SubjectItemModel item;

    public ItemClickDispatcher(BaseViewHolder holder, SubjectItemModel item) {
        this.holder = holder;
        this.item = item;
    }

    /**
     * Arguments that are not such a listener make the cast throw.
     */
    @Override
    public void accept(Object listener) {
        ((SubjectAdapter.OnSubjectItemClickListener) listener).onItemClick(this.holder.itemView, this.item);
    }
}
