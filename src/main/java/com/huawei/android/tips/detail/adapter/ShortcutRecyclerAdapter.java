/*
 * Shows the same shortcut title strip through a RecyclerView adapter over BaseQuickAdapter data.
 * The row layout is fixed at construction. convert delegates to bindHolder, which sizes the item,
 * sets its edge margins and divider, then styles the title through bindTitle and sets the new or
 * normal badge. setSelectedCard stores the selected card, refreshes all rows and records its
 * index, and bindTitle highlights every card whose fun number matches.
 */
package com.huawei.android.tips.detail.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.huawei.android.tips.R;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.model.CardModel;
import com.huawei.android.tips.common.utils.DeviceUtils;
import com.huawei.android.tips.common.utils.DeviceUtils3;

import app.util.CommonUtils;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * Description: adapter for the shortcut card titles
 */
public class ShortcutRecyclerAdapter extends BaseQuickAdapter<CardModel, BaseViewHolder> {
    /**
     * A blank initial card, so title comparison works before any selection is made.
     */
    private CardModel selectedCard = new CardModel();

    private final int mTipColorSelected;

    private final int mTipColorNormal;

    private final TypefaceSpan mSelectedSpan;

    private final TypefaceSpan mNormalSpan;

    private final int spacing;

    /**
     * Index of the selected card in the data; it is left unchanged when no match is found.
     */
    private int selectedPosition;

    /**
     * constructs a ShortcutRecyclerAdapter instance
     *
     * @param context app context
     */
    public ShortcutRecyclerAdapter(Context context) {
        // The layout id is chosen from the device state at construction time.
        super(chooseLayout(context));
        mTipColorSelected = DeviceUtils3.getAttrColor(context,
                R.attr.colorTextSecondaryAccentDynamic, R.color.secondary_text_color_dark);
        mTipColorNormal = DeviceUtils3.getAttrColor(context, android.R.attr.textColorPrimary,
            R.color.tips_text_color);
        mSelectedSpan = new TypefaceSpan("HwChinese-medium");
        mNormalSpan = new TypefaceSpan("HwChinese-regular");
        spacing = CommonUtils.dpToPx(4.0F);
    }

    /**
     * The list layout is used when the context is null, the width is compact, multi-window is on,
     * or the screen is neither large nor wide; otherwise the grid layout is used.
     */
    private static int chooseLayout(Context context) {
        return (context != null && !DeviceUtils.isCompactWidth(context)
                && !DeviceUtils.isMultiWindow(context)
                && (DeviceUtils.isLargeScreen(context) || DeviceUtils.isWideScreen()))
                ? R.layout.shortcut_grid_item : R.layout.shortcut_list_item;
    }

    protected void bindHolder(@NonNull BaseViewHolder holder) {
        // The position comes from the holder, not from the item passed to convert. If the holder
        // has no position, getCardAt returns empty and the title and badge are not set.
        int currentPos = holder.getAdapterPosition();

        int iconSize =
                DeviceUtils.getActionIconSize();
        // The item is made square only for a positive size; otherwise its size is left as it is.
        if (iconSize > 0) {
            StringUtils.setViewSize(holder.itemView, iconSize, iconSize);
        }
        // Example with 3 items: item 0 gets a 4 dp start margin, item 2 gets a 4 dp end margin,
        // and item 1 gets none. A single item takes only the start margin.
        if (currentPos == 0) {
            StringUtils.setMarginStartEnd(holder.itemView, spacing, 0);
        } else if (currentPos == getItemCount() - 1) {
            StringUtils.setMarginStartEnd(holder.itemView, 0, spacing);
        } else {
            StringUtils.setMarginStartEnd(holder.itemView, 0, 0);
        }
        CommonUtils.adjustView(holder.itemView);


        View lineView = holder.getView(R.id.shortcut_item_line);
        // The divider is hidden only on the first item.
        if (currentPos == 0) {
            lineView.setVisibility(View.INVISIBLE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }

        // 新功能类型 normal / new
        getCardAt(currentPos).ifPresent(card -> bindTitle(holder, card));
        getCardAt(currentPos).ifPresent(card ->
                ((ImageView) holder.getView(R.id.shortcut_item_title_icon))
                        .setBackgroundResource(card.isNew() ? R.drawable.shape_tip_bg : R.drawable.new_normal_icon));
    }

    /**
     * get tips overview card at index
     *
     * @param position index
     * @return reminder display card, empty means invalid position
     */
    public Optional<CardModel> getCardAt(int position) {
        // Out-of-range positions and null entries both give an empty Optional.
        List<CardModel> cards = getData();
        if (position >= 0 && position < cards.size()) {
            return Optional.ofNullable(cards.get(position));
        } else {
            return Optional.empty();
        }
    }

    /**
     * get select position
     *
     * @return select position
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CardModel item) {
        // The item argument is not used; bindHolder looks up the card by adapter position.
        bindHolder(helper);
    }

    /**
     * bind title view
     *
     * @param holder view holder
     * @param model  tips card model
     */
    public void bindTitle(BaseViewHolder holder, CardModel model) {
        SpannableString title = new SpannableString(model.getTitle());
        int textLength = title.length();
        TextView titleTextView = holder.getView(R.id.shortcut_item_title_name);
        // When the device needs a text size limit, the cap is applied before the colour and text
        // are set.
        if (titleTextView != null && DeviceUtils3.needLimitTextSize()) {
            StringUtils.applyTextSize(titleTextView, DeviceUtils3.getLimitedTextSize());
        }
        // Matching is by fun number, so every card that shares the selected card's number is
        // highlighted.
        if (StringUtils.isEqual(model.getFunNum(), selectedCard.getFunNum())) {
            titleTextView.setTextColor(mTipColorSelected);
            title.setSpan(mSelectedSpan, 0, textLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            titleTextView.setTextColor(mTipColorNormal);
            title.setSpan(mNormalSpan, 0, textLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        titleTextView.setText(title);
    }

    /**
     * set selected tips function card
     *
     * @param card tips function card
     */
    public void setSelectedCard(CardModel card) {
        // Compares references: passing the same instance again does nothing. A different instance
        // refreshes every row, and the loop then stores the first matching index.
        if (selectedCard != card) {
            selectedCard = card;
            notifyDataSetChanged();
            List<CardModel> cards = getData();
            int total = getData().size();
            for (int i = 0; i < total; i++) {
                CardModel c = cards.get(i);
                if (!Objects.isNull(c) && StringUtils.isSame(c.getFunNum(), card.getFunNum())) {
                    selectedPosition = i;
                    break;
                }
            }
        }
    }
}
