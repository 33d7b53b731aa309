/*
 * Binds each card of a group: icon, title, capped count and subtitle, using CardResourceHelper
 * resources, chosen by the card's data position, as fallbacks. The item layout is chosen once,
 * when the adapter is built, by whether the screen is large. Large screens also get card spacing
 * and font-scale-dependent margins. Other screens scroll the subtitle as a marquee.
 */
package com.huawei.android.tips.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.CommonUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.model.CardGroupModel;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.common.utils.MarqueeRunnable;

public class CardPageAdapter extends BaseQuickAdapter {
    public CardPageAdapter() {
        super(DeviceUtils3.isLargeScreen() ? 2131493051 : 2131493050);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, Object obj) {
        CardGroupModel cardGroupModel = (CardGroupModel) obj;
        ImageView imageView = baseViewHolder.getView(2131296662);
        // The fallback icon is also used as placeholder and error image when a remote icon is
        // given.
        int iconRes = CardResourceHelper.getIconRes(cardGroupModel.getDataPosition());
        if (StringUtils.isEmpty(cardGroupModel.getIcon())) {
            imageView.setImageResource(iconRes);
        } else {
            Glide.with(imageView).load(cardGroupModel.getIcon())
                    .apply(new RequestOptions().error(iconRes).placeholder(iconRes).skipMemoryCache(false)
                            .override(Integer.MIN_VALUE, Integer.MIN_VALUE))
                    .into(imageView);
        }
        String title = cardGroupModel.getTitle();
        TextView titleView = baseViewHolder.getView(2131296985);
        Context context = baseViewHolder.itemView.getContext();
        // An empty title falls back to the built-in title for this data position; outside the
        // known positions CardResourceHelper gives a default string.
        if (TextUtils.isEmpty(title)) {
            title = context.getString(CardResourceHelper.getTitleRes(cardGroupModel.getDataPosition()));
        }
        titleView.setText(title);
        int total = cardGroupModel.getTotal();
        // Counts above 500 are shown as 500, so a total of 732 displays 500.
        if (total > 500) {
            total = 500;
        }
        TextView countView = baseViewHolder.getView(2131296811);
        countView.setVisibility(View.VISIBLE);
        String language = LocaleUtils.getLocale().getLanguage();
        String format;
        // The spacing around the number depends on the language: Arabic gets one leading and two
        // trailing spaces, French and Polish none, and others one on each side.
        switch (language) {
            case "ar":
                format = " %d  ";
                break;
            case "fr":
            case "pl":
                format = "%d";
                break;
            default:
                format = " %d ";
                break;
        }
        // Formatting with the current locale gives locale-specific digits where the locale uses
        // them.
        countView.setText(String.format(LocaleUtils.getLocale(), format, Integer.valueOf(total)));
        String subTitle = cardGroupModel.getSubTitle();
        TextView subtitleView = baseViewHolder.getView(2131296420);
        if (TextUtils.isEmpty(subTitle)) {
            subTitle = context.getString(CardResourceHelper.getSubtitleRes(cardGroupModel.getDataPosition()));
        }
        subtitleView.setText(subTitle);
        if (!DeviceUtils3.isLargeScreen()) {
            subtitleView.post(new MarqueeRunnable(subTitle, subtitleView));
        }
        // The new-card marker shows only when the new-card count is above zero.
        StringUtils.setVisible(baseViewHolder.getView(2131296660), cardGroupModel.getNewCardNum() > 0);
        CommonUtils.setDefaultBackground(baseViewHolder.itemView);
        if (DeviceUtils3.isLargeScreen()) {
            View endSpace = baseViewHolder.getView(2131296356);
            int cardSpacing = DeviceUtils3.getCardSpacing();
            View startSpace = baseViewHolder.getView(2131296988);
            float countMarginDp = -6.0f;
            // Each card gets half the spacing on either side, so two neighbours add up to one full
            // spacing; the first and last cards then get a full spacing on their outer side.
            StringUtils.setMarginStart(startSpace, cardSpacing / 2);
            StringUtils.setMarginEnd(endSpace, cardSpacing / 2);
            StringUtils.setVisible(endSpace, true);
            View countLabel = baseViewHolder.getView(2131296811);
            // The count label's negative margin grows with font scale: -6dp normal, -8dp large,
            // -13.5dp extra large, and -6dp for any other scale.
            if (DeviceUtils3.isFontScaleNormal()) {
                countMarginDp = -6.0f;
            } else if (DeviceUtils3.isFontScaleLarge()) {
                countMarginDp = -8.0f;
            } else if (DeviceUtils3.isFontScaleExtraLarge()) {
                countMarginDp = -13.5f;
            }
            int countMargin = CommonUtils.dpToPx(countMarginDp);
            StringUtils.setHorizontalMargins(countLabel, countMargin, countMargin);
            View contentView = baseViewHolder.getView(2131296342);
            // The content's top margin is 8dp for normal scale, 10dp for large and 12dp for extra
            // large, with 8dp for any other scale.
            StringUtils.setTopMargin(contentView, CommonUtils.dpToPx(DeviceUtils3.isFontScaleNormal() ? 8.0f
                    : DeviceUtils3.isFontScaleLarge() ? 10.0f : DeviceUtils3.isFontScaleExtraLarge() ? 12.0f : 8.0f));
            if (baseViewHolder.getAdapterPosition() == 0) {
                StringUtils.setMarginStart(startSpace, cardSpacing);
            }
            if (baseViewHolder.getAdapterPosition() == getData().size() - 1) {
                StringUtils.setMarginEnd(endSpace, cardSpacing);
            }
        }
    }
}
