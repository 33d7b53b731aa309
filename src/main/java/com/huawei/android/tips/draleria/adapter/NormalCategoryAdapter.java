/*
 * Lays out feature cards in a grid of columnCount columns. The constructor reads margins,
 * placeholder images and the column system's gutter to work out a square card size. convert then
 * sizes each card, loads its image with Glide and sets its title. When there is more than one row,
 * cards in the last row are pushed down after layout so they sit against the bottom navigation
 * bar. Other cards get back the top margin captured from the first bound view.
 */
package com.huawei.android.tips.draleria.adapter;

import app.util.CommonUtils;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.draleria.R;
import com.huawei.android.tips.draleria.display.DraleRiaThemeUtils;
import com.huawei.android.tips.draleria.model.DraleRiaCardModel;
import com.huawei.android.tips.draleria.model.ScreenInfo;
import com.huawei.android.tips.draleria.ui.DraleRiaScreenAdapterHelper;
import com.huawei.uikit.car.hwimageview.widget.HwImageView;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.List;

/**
 * 三辖的Adpter类
 */
public class NormalCategoryAdapter extends BaseQuickAdapter<DraleRiaCardModel, BaseViewHolder> {
    private final Fragment fragment;
    /**
     * Default of 4 columns, kept when the constructor receives 0 or a null screenInfo.
     */
    private int columnCount = 4;
    private ScreenInfo screenInfo;
    private boolean horizontalLayout;
    private float itemWidth;
    private float itemHeight;
    private int gutter;
    private int landscapeMargin;
    private int portraitMargin;
    private int topOffset;
    private int placeholderRes;
    private int errorRes;
    /**
     * Null until the first bind captures the layout's original top margin. It then restores that
     * margin on unshifted cards, since a reused view may still carry an earlier shift.
     */
    private Integer defaultTopMargin;

    /**
     * 装载NormalCategoryAdapter
     *
     * @param fragment 三辖的Fragment
     * @param columnCount 分类个数
     * @param screenInfo 基准线信息数据类
     */
    public NormalCategoryAdapter(Fragment fragment, int columnCount, ScreenInfo screenInfo) {
        super(R.layout.normal_category_card_item);
        this.fragment = fragment;
        // A null screenInfo or context returns early, leaving the column default and all sizes,
        // margins and image resources at 0.
        if (screenInfo == null) {
            return;
        }
        if (columnCount != 0) {
            this.columnCount = columnCount;
        }
        this.screenInfo = screenInfo;
        final Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        horizontalLayout = DraleRiaScreenAdapterHelper.isLayoutStyleHorizontal(context);
        landscapeMargin = context.getResources().getDimensionPixelSize(R.dimen.card_layout_margin_27dp);
        portraitMargin = context.getResources().getDimensionPixelSize(R.dimen.card_layout_margin_4dp);
        topOffset = context.getResources().getDimensionPixelSize(R.dimen.card_top_offset_16dp);
        if (DeviceUtils3.isPadDevice(context)) {
            placeholderRes = R.drawable.ic_pad_carousel_pic_placeholder;
            errorRes = R.drawable.ic_pad_carousel_pic_placeholder;
        } else {
            placeholderRes = R.drawable.ic_phone_carousel_pic_placeholder;
            errorRes = R.drawable.ic_phone_carousel_pic_placeholder;
        }

        CommonUtils.getSubjectColumnSystem(context).ifPresent(this::updateSizes);
    }

    private float calculateItemWidth() {
        float windowsWidth = screenInfo.getRootLayoutWidth();
        int hMargin = horizontalLayout ? landscapeMargin : portraitMargin;
        // Spreads the width minus both side margins over the columns, adding one gutter back since
        // n cards need only n-1 gutters; for example, width 1000, gutter 24, margin 27 and 4
        // columns give (1000+24-54)/4-24 = 218.5.
        return (windowsWidth + gutter - hMargin * 2) / columnCount - gutter;
    }

    /**
     * 更新item的size等信息
     *
     * @param columnSystem 基准线
     */
    public void updateSizes(HwColumnSystem columnSystem) {
        gutter = columnSystem.getGutter();
        itemWidth = calculateItemWidth();
        // Height equals width, so cards are square.
        itemHeight = calculateItemWidth() * 1.0F;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DraleRiaCardModel hiCardModel) {
        final int adapterPosition = holder.getAdapterPosition();
        List<DraleRiaCardModel> hiCardModels = getData();
        final ConstraintLayout contentView = holder.getView(R.id.scenario_layout);
        // Captured once, from the first view bound that has margin layout params.
        if (defaultTopMargin == null && contentView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            defaultTopMargin = ((ViewGroup.MarginLayoutParams) contentView.getLayoutParams()).topMargin;
        }
        boolean shifted = false;
        if (!CommonUtils.isCollectionEmpty(hiCardModels) && columnCount != 0) {
            int draleriaCardSepc = 1;
            int modelSize = hiCardModels.size();
            // Full-row count and leftover cards; for example, 10 cards in 4 columns give 2 and 2.
            int draleriaCardLastRowPos = modelSize / columnCount;
            int draleriaCardRemainder = modelSize % columnCount;

            // 有大于1个行抬高尾行卡片，或者只有1个行但有余数，抬高尾行卡片
            if (draleriaCardLastRowPos >= draleriaCardSepc
                && (draleriaCardLastRowPos != draleriaCardSepc || draleriaCardRemainder != 0)) {
                // extra is the first index of the last row: 10 cards in 4 columns give 8 (cards 8
                // and 9 shift), and 8 cards give 4 (cards 4 to 7 shift). A single full row, or
                // fewer cards than columns, never shifts.
                int extra = draleriaCardRemainder != 0 ? draleriaCardLastRowPos * columnCount
                    : columnCount * (draleriaCardLastRowPos - draleriaCardSepc);
                if (adapterPosition >= extra) {
                    shifted = true;
                    // Posted so the card's height is measured before the margin is computed.
                    contentView.post(
                        () -> {
                            // Skips the update if the holder was rebound to another position
                            // before the post ran.
                            if (holder.getAdapterPosition() != adapterPosition) {
                                return;
                            }
                            // 动态设置上边距充满剩余空间
                            final int currentViewHeight = contentView.getHeight();
                            // Margin is the root height minus the bottom navigation height, the
                            // card height and the top offset; for example, 1200 - 100 - 300 - 48
                            // gives 752.
                            StringUtils.setTopMargin(contentView, screenInfo.getRootLayoutHeight()
                                - screenInfo.getHwBottomNavigationViewHeight() - currentViewHeight - topOffset);
                        });
                }
            }
        }

        // Restores the captured margin on unshifted cards, so a view shifted in an earlier bind
        // does not keep its offset.
        if (!shifted && defaultTopMargin != null) {
            StringUtils.setTopMargin(contentView, defaultTopMargin);
        }

        final HwImageView cardIv = holder.getView(R.id.card_icon_iv);
        final HwTextView cardTv = holder.getView(R.id.card_detail_tv);
        Context context = cardIv.getContext();
        DraleRiaThemeUtils.applyFocusedOutline(holder.itemView, cardIv,
            context.getResources().getDimensionPixelSize(R.dimen.focus_padding_17dp), true);
        // Casting truncates the float sizes; for example, 218.5 becomes 218.
        StringUtils.setViewSize(cardIv, (int) itemWidth, (int) itemHeight);
        // The title gets 90% of the width, e.g. 221.5 gives 199.
        StringUtils.setTextSize(cardTv, (int) (itemWidth * 0.9F));
        (fragment != null
            ? Glide.with(fragment)
            : Glide.with(cardIv.getContext()))
                .load(hiCardModel.getFeatureImageUrl())
                .apply(new RequestOptions().placeholder(placeholderRes).error(errorRes).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(cardIv);
        cardTv.setText(hiCardModel.getFeatureTitle());
    }
}
