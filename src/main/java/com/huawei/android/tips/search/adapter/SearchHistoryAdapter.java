/*
 * List adapter that shows each search history string in a search_history_item row. Text size is
 * adjusted once when a holder is created rather than on each bind, so recycled rows keep it while
 * convert only swaps the text.
 */
package com.huawei.android.tips.search.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.huawei.android.tips.R;
import com.huawei.android.tips.common.utils.DeviceUtils3;

public class SearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SearchHistoryAdapter() {
        super(R.layout.search_history_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String history) {
        TextView text = helper.getView(R.id.search_history_text);
        text.setText(history);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);
        TextView text = baseViewHolder.getView(R.id.search_history_text);
        DeviceUtils3.adjustTextSize(text);
        return baseViewHolder;
    }
}
