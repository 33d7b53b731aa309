/*
 * Backs a list or grid of shortcut card titles. replaceCards fills an owned card list, and
 * setSelectedCard records the selected card and its index. getView inflates or reuses a row, then
 * bindTitle gives the title the accent colour and medium typeface when the card's fun number
 * equals the selected card's. Rows also get a divider that is hidden on the first item, a new or
 * normal badge, and extra start or end margin on the first and last rows. Text metrics from the
 * first bound title are reused for later rows.
 */
package com.huawei.android.tips.detail.adapter;

import android.content.Context;
import android.text.PrecomputedText;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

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
public class ShortcutListAdapter extends BaseAdapter {
    /**
     * The adapter owns this list and changes it only in place, so getCards hands out the live
     * list.
     */
    private final List<CardModel> cards = CommonUtils.newArrayList();

    private final TypefaceSpan selectedSpan;

    private final TypefaceSpan normalSpan;

    private final int selectedColor;

    private final int normalColor;

    private final Context context;

    private final int spacing;

    /**
     * Starts as a blank CardModel so that bindTitle can compare fun numbers before any card is
     * selected.
     */
    private CardModel selectedCard = new CardModel();

    /**
     * Captured lazily from the first bound title view.
     */
    private PrecomputedText.Params textParams;

    /**
     * Index of the selected card in cards; it keeps its last value if a new selection is not
     * found.
     */
    private int selectedPosition;


    /**
     * constructs a ShortcutListAdapter instance
     *
     * @param context app context
     */
    public ShortcutListAdapter(Context context) {
        this.context = context;
        selectedColor = DeviceUtils3.getAttrColor(context,
                R.attr.colorTextSecondaryAccentDynamic, R.color.secondary_text_color_dark);
        normalColor = DeviceUtils3.getAttrColor(context, android.R.attr.textColorPrimary,
            R.color.tips_text_color);
        selectedSpan = new TypefaceSpan("HwChinese-medium");
        normalSpan = new TypefaceSpan("HwChinese-regular");
        // 4 dp, used as the outer margin of the first and last rows.
        spacing = CommonUtils.dpToPx(4.0F);
    }

    /**
     * get tips overview card at index
     *
     * @param position index
     * @return reminder display card, empty means invalid position
     */
    public Optional<CardModel> getCardAt(int position) {
        // Out-of-range positions and null entries both give an empty Optional.
        if (position >= 0 && position < cards.size()) {
            return Optional.ofNullable(cards.get(position));
        } else {
            return Optional.empty();
        }
    }

    /**
     * get tips function card list
     *
     * @return tips function card list
     */
    public List<CardModel> getCards() {
        return cards;
    }

    /**
     * get select position
     *
     * @return select position
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * bind title view
     *
     * @param holder view holder
     * @param model  tips card model
     */
    public void bindTitle(ShortcutViewHolder holder, CardModel model) {
        SpannableString title = new SpannableString(model.getTitle());
        int textLength = title.length();

        // Selection is matched by fun number, not by object identity, so an equal card from
        // another list still shows as selected.
        if (StringUtils.isEqual(model.getFunNum(), selectedCard.getFunNum())) {
            holder.titleView.setTextColor(selectedColor);
            // The span covers the whole title, so the typeface applies to all of it.
            title.setSpan(selectedSpan, 0, textLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            holder.titleView.setTextColor(normalColor);
            title.setSpan(normalSpan, 0, textLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // When the device needs a text size limit, the title size is capped before the text is
        // set.
        if (holder.titleView != null && DeviceUtils3.needLimitTextSize()) {
            StringUtils.applyTextSize(holder.titleView, DeviceUtils3.getLimitedTextSize());
        }
        holder.titleView.setText(title);
    }

    /**
     * set selected tips function card
     *
     * @param card tips function card
     */
    public void setSelectedCard(CardModel card) {
        // Only a different object triggers work; passing the same instance again skips both the
        // refresh and the index search.
        if (selectedCard != card) {
            selectedCard = card;
            notifyDataSetChanged();
            int total = cards.size();
            // Finds the first card whose fun number matches; with duplicates, the earliest index
            // wins.
            for (int i = 0; i < total; i++) {
                CardModel c = cards.get(i);
                if (!Objects.isNull(c) && StringUtils.isSame(c.getFunNum(), card.getFunNum())) {
                    selectedPosition = i;
                    break;
                }
            }
        }
    }

    /**
     * replace cards with new ones
     *
     * @param newCards new cards to set
     */
    public void replaceCards(List<CardModel> newCards) {
        // A null or empty list is ignored, and the current cards stay shown.
        if (CommonUtils.isEmpty(newCards)) {
            return;
        }
        cards.clear();
        cards.addAll(newCards);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return a new placeholder Object instead of throwing.
        if (position >= 0 && position < cards.size()) {
            return cards.get(position);
        } else {
            return new Object();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        // Without a parent nothing can be inflated, so an empty View is returned.
        if (parent == null) {
            return new View(context);
        }

        if (contentView == null) {
            int layoutId;
            // The grid layout is used only for a window that is neither compact nor multi-window
            // on a large or wide screen; otherwise the list layout is used. The choice is made for
            // each newly inflated row, so recycled rows keep the layout they were inflated with.
            if (!DeviceUtils.isCompactWidth(context) && !DeviceUtils.isMultiWindow(context)
                    && (DeviceUtils.isLargeScreen(context) || DeviceUtils.isWideScreen())) {
                layoutId = R.layout.shortcut_grid_item;
            } else {
                layoutId = R.layout.shortcut_list_item;
            }
            contentView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            contentView.setTag(new ShortcutViewHolder(contentView));
        }

        Object tag = contentView.getTag();
        // A recycled view whose tag is not a ShortcutViewHolder is returned without binding.
        if (tag instanceof ShortcutViewHolder) {
            ShortcutViewHolder viewHolder = (ShortcutViewHolder) tag;
            CommonUtils.adjustView(viewHolder.container);

            // The first bound row supplies the metrics, and later rows are given the same params
            // so all titles measure alike.
            if (textParams == null) {
                textParams = viewHolder.titleView.getTextMetricsParams();
            } else {
                viewHolder.titleView.setTextMetricsParams(textParams);
            }

            // The divider line is hidden only on the first row.
            if (position == 0) {
                viewHolder.titleLine.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.titleLine.setVisibility(View.VISIBLE);
            }

            getCardAt(position).ifPresent(card -> bindTitle(viewHolder, card));

            getCardAt(position).ifPresent(card -> viewHolder.newBadge.setBackgroundResource(
                    card.isNew() ? R.drawable.shape_tip_bg : R.drawable.new_normal_icon));

            // Example with 3 rows: position 0 gets a 4 dp start margin, position 2 gets a 4 dp end
            // margin, and position 1 gets none. With a single row, position 0 takes the first
            // branch, so only the start margin is set.
            if (position == 0) {
                StringUtils.setMarginStartEnd(viewHolder.container, spacing, 0);
            } else if (position == getCount() - 1) {
                StringUtils.setMarginStartEnd(viewHolder.container, 0, spacing);
            } else {
                StringUtils.setMarginStartEnd(viewHolder.container, 0, 0);
            }
        }
        return contentView;
    }

    /**
     * view holder
     */
    static class ShortcutViewHolder {
        ImageView titleLine;

        ImageView newBadge;

        TextView titleView;

        LinearLayout container;

        ShortcutViewHolder(@NonNull View item) {
            titleLine = item.findViewById(R.id.shortcut_item_line);
            newBadge = item.findViewById(R.id.shortcut_item_title_icon);
            titleView = item.findViewById(R.id.shortcut_item_title_name);
            container = item.findViewById(R.id.shortcut_inner);
        }
    }
}
