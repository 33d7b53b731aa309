/*
 * Shows a header row followed by one numbered row per hot topic, for a HwSubHeader sub-header
 * list. Position 0 is always the header, so topic i sits at adapter position i + 1.
 * onBindViewHolder fills the header with the upper-cased hot-search title. Each topic row gets its
 * rank, its title, a click callback, and paddings and margins chosen from orientation and
 * multi-window mode. The start padding comes from a theme attribute at construction and can be
 * read again through refreshPaddingStart.
 */
package com.huawei.android.tips.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.android.tips.R;
import com.huawei.android.tips.search.bean.HotTopic;
import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.UiUtils;
import com.huawei.support.widget.HwSubHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * 热门话题列表的适配器
 */
public class HotTopicAdapter extends HwSubHeader.SubHeaderRecyclerAdapter {
    private OnTopicClickListener listener;
    private List<HotTopic> topics;
    private Context mContext;
    private int paddingStart;
    private int itemSpacing;

    public HotTopicAdapter(Context context) {
        this.mContext = context;
        // Starts with room for 8 topics; the same list is kept and only its contents change.
        this.topics = new ArrayList<>(8);
        // 8dp converted to pixels; used as the header's bottom margin and split in half between
        // mirrored landscape rows.
        this.itemSpacing = (int) UiUtils.dp2px(context, 8);
        this.paddingStart = UiUtils.getAttrDimension(context, R.attr.hwtips_maxPaddingStart, 0);
    }

    public final void setTopics(List<HotTopic> topics) {
        // An empty list is ignored, so the topics shown before stay on screen.
        if (!CollectionUtils.isEmpty(topics)) {
            this.topics.clear();
            this.topics.addAll(topics);
            this.notifyDataSetChanged();
        }
    }

    public final void setTopicClickListener(OnTopicClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemType(int position) {
        int type;
        // Type 1 marks the header at position 0; onCreateViewHolder checks for the same value.
        if (position == 0) {
            type = 1;
        } else {
            type = 0;
        }
        return type;
    }

    @Override
    public View getHeaderViewAsPos(final int position, final Context context) {
        // Builds a separate header view and hides ll2 as onCreateViewHolder does, then binds it
        // through onBindViewHolder so it gets the same text and padding. Because it is inflated
        // without a parent it has no layout params, so the bottom-margin step is skipped.
        View headerView = LayoutInflater.from(context).inflate(R.layout.hwsubheader_title_action_grid, null, false);
        headerView.setBackgroundColor(Color.TRANSPARENT);
        Optional.ofNullable((View)headerView.findViewById(R.id.ll2)).ifPresent(view -> view.setVisibility(View.GONE));
        onBindViewHolder(new HeadHolder(headerView), position);
        return headerView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 1) {
            View headerView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hwsubheader_title_action_grid,
                viewGroup, false);
            headerView.setBackgroundColor(Color.TRANSPARENT);
            Optional.ofNullable((View)headerView.findViewById(R.id.ll2)).ifPresent(view -> view.setVisibility(View.GONE));
            holder = new HeadHolder(headerView);
        } else {
            final View createdView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hot_topics_item,
                viewGroup, false);
            holder = new ItemHolder(createdView);
        }
        return holder;
    }

    private boolean isInMultiWindow() {
        boolean isInMultiWindow = false;
        // Only an Activity context is checked for multi-window mode; any other context counts as
        // not in multi-window.
        if (this.mContext instanceof Activity) {
            isInMultiWindow = ((Activity) this.mContext).isInMultiWindowMode();
        }
        return isInMultiWindow;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeadHolder) {
            HeadHolder headHolder = (HeadHolder) holder;
            String hot = this.mContext.getResources().getString(R.string.tips_search_hot);
            headHolder.titleView.setText(hot.toUpperCase(LocaleUtils.getLocale()));
            ViewGroup.LayoutParams params = headHolder.itemView.getLayoutParams();
            headHolder.itemView.setPaddingRelative(this.paddingStart, 0, this.paddingStart, 0);
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).bottomMargin = this.itemSpacing;
                headHolder.itemView.setLayoutParams(params);
            }
        } else if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            // Positions are shifted by one for the header: position 3 reads topics.get(2) and
            // shows rank 3.
            String title = this.topics.get(position - 1).getTitle();
            String posText = String.valueOf(position);
            Drawable posDrawable = itemHolder.positionView.getBackground();
            if (posDrawable != null) {
                // The rank also sets the background drawable's level, so a level-aware background
                // can vary by rank; a row without a background skips this.
                posDrawable.setLevel(position);
            }
            itemHolder.positionView.setText(posText);
            itemHolder.titleView.setText(title);
            // Any direction other than left-to-right is treated as right-to-left.
            int directionality = TextUtils.getLayoutDirectionFromLocale(LocaleUtils.getLocale());
            if (directionality == View.LAYOUT_DIRECTION_LTR) {
                itemHolder.titleView.setTextDirection(View.TEXT_DIRECTION_LTR);
            } else {
                itemHolder.titleView.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Uses the position captured when the row was bound, so the click reports the
                    // topic bound to this row.
                    HotTopicAdapter.this.listener.onTopicClick(HotTopicAdapter.this.topics.get(position - 1));
                }
            });
            // This block and the one below split the layouts: portrait or multi-window rows get
            // equal start and end padding and no side margins, while landscape rows outside
            // multi-window get mirrored spacing.
            if (isInMultiWindow() || UiUtils.isScreenPortrait(this.mContext)) {
                LinearLayout itemLayout = itemHolder.itemLayout;
                ViewGroup.LayoutParams params = itemLayout.getLayoutParams();
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    itemLayout.setPaddingRelative(this.paddingStart, 0, this.paddingStart, 0);
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)params;
                    marginParams.setMarginStart(0);
                    marginParams.setMarginEnd(0);
                    itemLayout.setLayoutParams(marginParams);
                }
            }
            if (UiUtils.isScreenLandscape(this.mContext) && !isInMultiWindow()) {
                // The first topic sits at position 1, which is odd. Even positions get half the
                // spacing as start margin and keep end padding, and odd positions get half as end
                // margin and keep start padding; with 8dp spacing each half is 4dp.
                boolean isEven = position % 2 == 0;
                LinearLayout itemLayout = itemHolder.itemLayout;
                ViewGroup.LayoutParams params = itemLayout.getLayoutParams();
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)params;
                    if (isEven) {
                        // 双数时
                        marginParams.setMarginStart(this.itemSpacing / 2);
                        marginParams.setMarginEnd(0);
                        itemLayout.setPaddingRelative(0, 0, this.paddingStart, 0);
                    } else {
                        // 单数时
                        itemLayout.setPaddingRelative(this.paddingStart, 0, 0, 0);
                        marginParams.setMarginStart(0);
                        marginParams.setMarginEnd(this.itemSpacing / 2);
                    }
                    itemLayout.setLayoutParams(marginParams);
                }
            }
        } else {
            // Only logs; a holder of any other type is left unbound.
            LogUtils.d("HotTopicAdapter", "holder is not expect type");
        }
    }

    @Override
    public int getItemCount() {
        // Plus one for the header row; with no topics the count is 1 and only the header shows.
        return this.topics.size() + 1;
    }

    public final void refreshPaddingStart() {
        // Reads the theme attribute again; rows use the new value only when they are next bound,
        // since nothing here triggers a refresh.
        this.paddingStart = UiUtils.getAttrDimension(this.mContext, R.attr.hwtips_maxPaddingStart, 0);
    }

    public interface OnTopicClickListener {
        /**
         * Click a topic.
         *
         * @param topic item
         */
        void onTopicClick(HotTopic topic);
    }

    /**
     * Header holder; title_left receives the upper-cased hot-search title.
     */
    public static class HeadHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public HeadHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_left);
        }
    }

    /**
     * Topic row holder that looks up the title, rank and outer layout views once, when the holder
     * is created.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView positionView;
        LinearLayout itemLayout;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            positionView = itemView.findViewById(R.id.tv_position);
            itemLayout = itemView.findViewById(R.id.hot_topics_item);
        }
    }
}
