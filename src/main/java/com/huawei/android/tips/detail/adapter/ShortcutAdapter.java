/*
 * Drives the article drawer list: setData fills dataList, setCurrentCard records the selected
 * card, and getView turns each position into a row. getView inflates one of two layouts, caches a
 * ViewHolder in the row tag, then applies text metrics, divider, title style and dot background. A
 * title is highlighted only when its funNum equals that of currentCard. Each visual property is
 * set in both branches because recycled rows would otherwise keep the look of the row they last
 * showed.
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
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.model.CardModel;
import com.huawei.android.tips.common.utils.ScreenUtils;
import com.huawei.android.tips.common.utils.UiUtils;
import com.huawei.android.tips.detail.R;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * 详情页抽屉列表适配器
 */
public class ShortcutAdapter extends BaseAdapter {
    /**
     * 卡片名称文字样式-加粗
     */
    private static final String TYPEFACE_HW_CHINESE_MEDIUM = "HwChinese-medium";

    /**
     * 卡片名称文字样式-正常
     */
    private static final String TYPEFACE_HW_CHINESE_REGULAR = "HwChinese-regular";

    private Context context;

    /**
     * 当前选中文章的position
     */
    private int highlightPosition;

    /**
     * 列表中文章的activated颜色
     */
    private int highLightColor;

    /**
     * 列表中文章的非选中态颜色
     */
    private int normalColor;

    /**
     * 选中状态: 卡片名称的字体
     */
    private TypefaceSpan hwChineseMedium;

    /**
     * 正常状态: 卡片名称的字体
     */
    private TypefaceSpan hwChineseRegular;

    /**
     * ShortcutAdapter dataList
     */
    private List<CardModel> dataList = CollectionUtils.newList();

    /**
     * ShortcutAdapter currentCard
     */
    private CardModel currentCard = new CardModel();

    /**
     * Text metrics taken from the first bound row and applied to every later one; stays null until
     * getView first binds a row.
     */
    private PrecomputedText.Params defaultParams;

    public ShortcutAdapter(Context context) {
        this.context = context;
        highLightColor = UiUtils.getThemeColorAttr(
            context, R.attr.hwtips_textColorPrimaryActivated, context.getColor(R.color.shortcut_list_item_text_color_highlight));
        normalColor = UiUtils.getThemeColorAttr(context, android.R.attr.textColorPrimary, context.getColor(R.color.emui_color_gray_10));
        hwChineseMedium = new TypefaceSpan(TYPEFACE_HW_CHINESE_MEDIUM);
        hwChineseRegular = new TypefaceSpan(TYPEFACE_HW_CHINESE_REGULAR);
    }

    /**
     * Floating mode and magic window are checked first, so they force the plain row layout even on
     * a pad or an expanded screen.
     */
    private boolean isUsePopupShortCut() {
        if (ScreenUtils.isFloatingMode(context) || ScreenUtils.isInMagicWindow(context)) {
            return false;
        }
        // 展开态且非多窗口，或pad，需要弹出详情抽屉
        if (ScreenUtils.isExpandStateAndNotMultiWindowMode(context)) {
            return true;
        }
        if (ScreenUtils.isPad()) {
            return true;
        }
        return false;
    }

    /**
     * 处理分割线显示
     *
     * @param holder 缓存对象
     * @param index 列表项索引
     */
    private void processDivider(@NonNull ViewHolder holder, int index) {
        // INVISIBLE rather than GONE keeps the space of the hidden divider in the first row.
        if (index == 0) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理红点标识的显示
     *
     * @param holder 缓存对象
     * @param index 列表项索引
     */
    private void processRedDot(@NonNull ViewHolder holder, int index) {
        // Nothing is set for an out-of-range position or a null card; otherwise new cards get
        // red_dot and the rest get ic_new_pos.
        getCardModelByPos(index).ifPresent(card -> {
            if (card.isNew()) {
                holder.ivIcon.setBackgroundResource(R.drawable.red_dot);
            } else {
                holder.ivIcon.setBackgroundResource(R.drawable.ic_new_pos);
            }
        });
    }

    /**
     * 处理文本信息的显示
     *
     * @param holder 缓存对象
     * @param index 列表项索引
     */
    private void processTitle(@NonNull ViewHolder holder, int index) {
        getCardModelByPos(index).ifPresent(card -> {
            SpannableString spannableString = new SpannableString(card.getTitle());
            int end = spannableString.length();

            // The funNum match is case-sensitive: the current card gets the activated color and
            // the medium typeface over the whole title, and every other card gets the normal color
            // and the regular typeface.
            if (StringUtils.equals(card.getFunNum(), currentCard.getFunNum())) {
                holder.tvTitle.setTextColor(highLightColor);
                spannableString.setSpan(hwChineseMedium, 0, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                holder.tvTitle.setTextColor(normalColor);
                spannableString.setSpan(hwChineseRegular, 0, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            holder.tvTitle.setText(spannableString);
        });
    }

    /**
     * 复制文章栏目默认的参数
     *
     * @param holder 缓存对象
     */
    private void resetTextViewParams(@NonNull ViewHolder holder) {
        // The first call only records the params; every later call, including rebinds of that
        // first row, applies them.
        if (defaultParams == null) {
            defaultParams = holder.tvTitle.getTextMetricsParams();
        } else {
            holder.tvTitle.setTextMetricsParams(defaultParams);
        }
    }

    public Optional<CardModel> getCardModelByPos(int index) {
        if (index >= 0 && index < dataList.size()) {
            return Optional.ofNullable(dataList.get(index));
        } else {
            return Optional.empty();
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    public List<CardModel> getDataList() {
        return dataList;
    }

    public int getHighlightPosition() {
        return highlightPosition;
    }

    /**
     * An out-of-range position yields a placeholder Object instead of throwing, so callers must
     * check the type before casting to CardModel.
     */
    @Override
    public Object getItem(int position) {
        if (position >= 0 && position < dataList.size()) {
            return dataList.get(position);
        } else {
            return new Object();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        // Without a parent nothing is inflated or bound, and an empty View is returned.
        if (parent == null) {
            return new View(context);
        }
        if (itemView == null) {
            // The layout is chosen only when inflating; a recycled convertView keeps the layout it
            // was created with.
            if (isUsePopupShortCut()) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.shortcut_list_pad_item, parent, false);
            } else {
                itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.shortcut_list_item, parent, false);
            }
            itemView.setTag(new ViewHolder(itemView));
        }
        Object itemTag = itemView.getTag();
        if (!(itemTag instanceof ViewHolder)) {
            return itemView;
        }
        ViewHolder viewHolder = (ViewHolder) itemTag;
        resetTextViewParams(viewHolder);
        processDivider(viewHolder, position);
        processTitle(viewHolder, position);
        processRedDot(viewHolder, position);

        return itemView;
    }

    /**
     * Null and the same instance are ignored, but another instance with the same funNum still
     * refreshes. highlightPosition becomes the first index whose funNum matches ignoring case: for
     * example, funNums [A1, b2, C3] and card B2 give 1. With no match, the old value stays.
     */
    public void setCurrentCard(CardModel cardModel) {
        if (cardModel == null || currentCard == cardModel) {
            return;
        }
        currentCard = cardModel;
        notifyDataSetChanged();
        int listSize = dataList.size();
        for (int index = 0; index < listSize; ++index) {
            CardModel card = dataList.get(index);
            if (Objects.isNull(card)) {
                continue;
            }
            if (StringUtils.equalsIgnoreCase(card.getFunNum(), cardModel.getFunNum())) {
                highlightPosition = index;
                return;
            }
        }
    }

    public void setData(List<CardModel> cardModels) {
        // A null or empty list is ignored, so the drawer keeps its old entries and cannot be
        // emptied here; otherwise the contents are replaced inside the same dataList object that
        // getDataList returns.
        if (CollectionUtils.isEmpty(cardModels)) {
            return;
        }

        dataList.clear();
        dataList.addAll(cardModels);
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        /**
         * 分割线
         */
        ImageView divider;

        /**
         * 新数据添加红点标识
         */
        ImageView ivIcon;

        /**
         * 内容标题
         */
        TextView tvTitle;

        ViewHolder(@NonNull View view) {
            divider = view.findViewById(R.id.shortcut_list_item_line);
            ivIcon = view.findViewById(R.id.shortcut_list_item_icon);
            tvTitle = view.findViewById(R.id.shortcut_list_item_text);
        }
    }
}
