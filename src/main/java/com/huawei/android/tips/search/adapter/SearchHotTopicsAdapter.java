/*
 * Adapter for the ranked hot-topic list: each row shows its 1-based rank, coloured by rank, beside
 * the topic name. The layout is chosen by PC mode at construction. In PC mode each bind also pads
 * the divider and posts a HotTopicLayoutTask to align the rank with the text after layout.
 */
package com.huawei.android.tips.search.adapter;

import app.util.CommonUtils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.huawei.android.tips.R;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.search.model.SearchTopicItem;

import java.util.Map;

public class SearchHotTopicsAdapter extends BaseQuickAdapter<SearchTopicItem, BaseViewHolder> {
    /**
     * Maps ranks 1 to 3 to their colours; a rank with no entry uses defaultColor.
     */
    private final Map<Integer, Integer> colorMap = CommonUtils.newHashMap();
    private final int defaultColor;

    public SearchHotTopicsAdapter(Activity activity) {
        super(DeviceUtils3.isPcMode() ? R.layout.activity_topic_item_group_pc : R.layout.activity_topic_item_group);

        colorMap.put(1, activity.getColor(R.color.active));
        colorMap.put(2, activity.getColor(R.color.search_hot_topic_2));
        colorMap.put(3, activity.getColor(R.color.search_hot_topic_3));
        this.defaultColor = activity.getColor(R.color.white60);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SearchTopicItem item) {
        TextView serialView = helper.getView(R.id.item_topic_serial);
        // Rank is the adapter position plus one, so the first row shows 1; a rank missing from
        // colorMap, such as 4, falls back to defaultColor.
        int rank = helper.getAdapterPosition() + 1;

        serialView.setText(String.valueOf(rank));
        Integer rankColor = colorMap.get(rank);
        if (rankColor == null) {
            serialView.setTextColor(defaultColor);
        } else {
            serialView.setTextColor(rankColor);
        }

        TextView topicText = helper.getView(R.id.item_topic_text);
        topicText.setText(item.getName());
        CommonUtils.setDefaultBackground(helper.itemView);

        if (DeviceUtils3.isPcMode()) {
            View divider = helper.getView(R.id.search_hot_topic_divider);
            // Half the device horizontal padding goes on each side; for example, 24 gives 12 left
            // and 12 right.
            int paddingHorizontal = DeviceUtils3.getHorizontalPadding() / 2;
            if (divider != null) {
                StringUtils.setHorizontalPadding(divider, paddingHorizontal, paddingHorizontal);
            }

            // With a single item both flags are true, so the divider gets both the top and the
            // bottom padding.
            boolean firstOne = helper.getAdapterPosition() == 0;
            boolean lastOne = helper.getAdapterPosition() == getData().size() - 1;

            if (firstOne && DeviceUtils3.isPcMode()) {
                StringUtils.setTopPadding(divider, DeviceUtils3.getHorizontalPadding());
            }

            if (lastOne && DeviceUtils3.isPcMode()) {
                StringUtils.setBottomPadding(divider, DeviceUtils3.getHorizontalPadding());
            }
            // Posted so the serial view has been measured by the time its padding is computed.
            serialView.post(new HotTopicLayoutTask(this, serialView, topicText));
        }
    }
}
