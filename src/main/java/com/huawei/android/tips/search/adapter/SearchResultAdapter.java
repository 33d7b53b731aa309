/*
 * Adapter for search results shown as one rounded group of cards. Each bind picks the row's
 * background, padding and margins from its position among all items, so the first and last rows
 * close the group. Titles with highlight markup are rendered as HTML, with em tags recoloured to
 * highlightColor, and a SearchResultLayoutTask is posted to align the divider after layout. PC
 * mode adds side padding views and limits titles to two lines.
 */
package com.huawei.android.tips.search.adapter;


import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.huawei.android.tips.R;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.search.bean.SearchResultItem;

import java.util.Locale;

public class SearchResultAdapter extends BaseQuickAdapter<SearchResultItem, BaseViewHolder> {
    private final boolean showDivider;
    private final int highlightColor;

    public SearchResultAdapter(int highlightColor, boolean showDivider) {
        super(DeviceUtils3.isPcMode() ? R.layout.search_result_item_group_pc : R.layout.search_result_item_group);
        this.showDivider = showDivider;
        this.highlightColor = highlightColor;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SearchResultItem item) {
        int adapterPosition = helper.getAdapterPosition();
        int totalCount = getItemCount();
        // The top line view is hidden for the first row and shown for every other row.
        StringUtils.setVisible(helper.getView(R.id.single_content_first_line), adapterPosition != 0);

        TextView titleView = helper.getView(R.id.activity_item_single_text);
        String highlightTitle = item.getHighlightTitle();

        // The highlighted title wins; when it is empty, the plain title is shown instead.
        if (!StringUtils.isEmpty(highlightTitle)) {
            titleView.setText(Html.fromHtml(toHighlightHtml(highlightTitle), Html.FROM_HTML_MODE_COMPACT));
        } else {
            titleView.setText(item.getTitle());
        }

        // the divider is shown only for the first three items, and only when enabled
        View divider = helper.getView(R.id.search_activity_divider);
        boolean isShowDivider = showDivider && adapterPosition < 3;
        StringUtils.setVisible(divider, isShowDivider);

        View card = helper.getView(R.id.search_result_card);
        Context context = helper.itemView.getContext();
        card.setForeground(context.getDrawable(R.drawable.rounded_rect_fragment_stroke));

        View view = helper.itemView;
        if (view != null && view.getContext() != null) {
            // Example with 3 items: positions 0, 1 and 2 get the top, middle and bottom
            // backgrounds; with 1 item, position 0 gets the single-item background.
            if (adapterPosition == 0 && totalCount == 1) {
                helper.itemView.setBackgroundResource(R.drawable.search_activity_only);
            } else if (adapterPosition == 0) {
                helper.itemView.setBackgroundResource(R.drawable.search_activity_top);
            } else if (adapterPosition == totalCount - 1) {
                helper.itemView.setBackgroundResource(R.drawable.search_activity_bottom);
            } else {
                helper.itemView.setBackgroundResource(R.drawable.search_activity_middle);
            }
        }
        View itemView = helper.itemView;
        if (itemView != null) {
            int bottomPadding;
            // Both branches set a value because rows are recycled; without the reset, a row that
            // was last earlier would keep the dis_12 bottom padding.
            if (adapterPosition == totalCount - 1) {
                bottomPadding = helper.itemView.getResources().getDimensionPixelSize(R.dimen.dis_12);
                StringUtils.setBottomPadding(itemView, bottomPadding);
            } else {
                StringUtils.setBottomPadding(itemView, 0);
            }
        }

        itemView = helper.itemView;
        if (itemView != null) {
            // Margins follow the same shape: dis_8 above the first row and below the last, both
            // for a single row, and zero for middle rows.
            if (adapterPosition == 0 && totalCount == 1) {
                StringUtils.setVerticalMargin(itemView, helper.itemView.getResources().getDimensionPixelSize(R.dimen.dis_8));
            } else if (adapterPosition == totalCount - 1) {
                StringUtils.setTopMargin(itemView, 0);
                StringUtils.setBottomMargin(itemView, helper.itemView.getResources().getDimensionPixelSize(R.dimen.dis_8));
            } else if (adapterPosition == 0) {
                StringUtils.setBottomMargin(itemView, 0);
                StringUtils.setTopMargin(itemView, helper.itemView.getResources().getDimensionPixelSize(R.dimen.dis_8));
            } else {
                StringUtils.setVerticalMargin(itemView, 0);
            }
        }

        if (DeviceUtils3.isPcMode()) {
            TextView itemText = helper.getView(R.id.activity_item_single_text);
            if (itemText != null) {
                itemText.setMaxLines(2);
            }

            View leftPadding = helper.getView(R.id.search_activity_padding_start);
            View rightPadding = helper.getView(R.id.search_activity_padding_end);
            // The padding views on both sides take the device horizontal padding as their width
            // and are made visible.
            int padding = DeviceUtils3.getHorizontalPadding();
            StringUtils.setWidth(leftPadding, padding);
            StringUtils.setWidth(rightPadding, padding);
            StringUtils.setVisible(leftPadding, true);
            StringUtils.setVisible(rightPadding, true);
        }

        // Posted so the divider's measured height is known when its top padding is computed.
        divider.post(new SearchResultLayoutTask(this, divider, titleView));
    }

    /**
     * Turns em tags into font tags in highlightColor without its alpha byte; empty input gives an
     * empty string.
     */
    private String toHighlightHtml(String content) {
        if (StringUtils.isEmpty(content)) {
            return "";
        }

        // Example: 0xFF3366CC gives "ff3366cc", and dropping the first two characters leaves
        // "3366cc", so <em>wifi</em> becomes <font color="#3366cc">wifi</font>.
        String colorWithoutAlpha = Integer.toHexString(highlightColor);
        if (colorWithoutAlpha.length() < 2) {
            return "";
        }
        // drop the alpha byte of the color
        colorWithoutAlpha = colorWithoutAlpha.substring(2);

        // replaceAll treats its patterns as regular expressions; these tags contain no special
        // characters, so they match literally.
        return content.replaceAll("<em>", String.format(Locale.ENGLISH, "<font color=\"#%s\">", colorWithoutAlpha))
            .replaceAll("</em>", "</font>");
    }
}
