/*
 * Adds a focus outline to a list row: given a Context, it applies DraleRiaThemeUtils' outline to
 * the holder's item view, using the 2dp focus padding dimension and false for the last flag.
 */
package com.huawei.android.tips.draleria.adapter;

import android.content.Context;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.huawei.android.tips.draleria.R;
import com.huawei.android.tips.draleria.display.DraleRiaThemeUtils;

import java.util.function.Consumer;

/**
 * 为列表项添加焦点框
 */
public final class ItemViewConsumer implements Consumer {
    public final BaseViewHolder holder;

    public ItemViewConsumer(BaseViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void accept(Object arg) {
        // The argument must be a Context; any other type throws ClassCastException.
        DraleRiaThemeUtils.applyFocusedOutline(holder.itemView, holder.itemView,
            ((Context) arg).getResources().getDimensionPixelSize(R.dimen.focus_padding_2dp), false);
    }
}
