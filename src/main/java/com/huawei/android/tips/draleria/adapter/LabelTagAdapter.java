/*
 * Binds label strings to item_draleria_label rows, setting each title text and giving the row a
 * focus outline through ItemViewConsumer when a context is available.
 */
package com.huawei.android.tips.draleria.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.huawei.android.tips.draleria.R;

import java.util.Optional;

/**
 * 标签分类adapter
 */
public class LabelTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * 创建LabelTagAdapter实例
     */
    public LabelTagAdapter() {
        super(R.layout.item_draleria_label);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String titleStr) {
        // Marks each row non-recyclable, so RecyclerView does not reuse its holder for other
        // items.
        holder.setIsRecyclable(false);
        Optional.ofNullable(getContext()).ifPresent(new ItemViewConsumer(holder));
        TextView titleTv = holder.getView(R.id.title_tv);
        titleTv.setText(titleStr);
    }
}
