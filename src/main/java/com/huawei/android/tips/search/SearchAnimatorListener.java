/*
 * Drives the open-search transition from one progress value. The content view slides up and fades
 * out over the first third of the progress. After a one-sixth delay, the search view slides up
 * from below into place and fades in over the rest. Opening also posts a bus message.
 */
package com.huawei.android.tips.search;

import app.util.CommonUtils;

import android.view.View;

import com.huawei.android.tips.bus.TipsBus;
import com.huawei.android.tips.bus.message.BusMsg;
import com.huawei.android.tips.common.widget.OnOpenSearchListener;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class SearchAnimatorListener implements OnOpenSearchListener {
    private static final int IN_SEARCH_TRANSLATION_DP_VALUE = 30;

    private static final float TOTAL_RATIO = 6F;
    private static final float TOTAL_RATIO_SEARCH = 5F;

    /**
     * 1/6 floored to six decimals, 0.166666: the share of progress that passes before the search
     * view starts moving.
     */
    private static final float MAIN_ANIMATOR_DELAY_PROPORTION =
        BigDecimal.valueOf(1L).divide(new BigDecimal(TOTAL_RATIO), 6, RoundingMode.FLOOR)
            .floatValue();
    /**
     * 6/5 = 1.2, which stretches the remaining five-sixths of progress onto 0..1 for the search
     * view.
     */
    private static final float MAIN_ANIMATOR_DELAY_MAP_SCALE =
        new BigDecimal(TOTAL_RATIO).divide(new BigDecimal(TOTAL_RATIO_SEARCH), 6, RoundingMode.FLOOR)
            .floatValue();
    private static final float SEARCH_ANIMATOR_DELAY_PROPORTION = 3F;
    private final float translationDistance;
    private final View searchContainer;
    private final View contentContainer;

    protected SearchAnimatorListener(View contentContainer, View searchContainer) {
        translationDistance = CommonUtils.dpToPx(IN_SEARCH_TRANSLATION_DP_VALUE);
        this.contentContainer = contentContainer;
        this.searchContainer = searchContainer;
    }

    @Override
    public void onAnimatorProgress(float animatorProgress) {
        if (null != contentContainer) {
            // Multiplying by 3 makes the content finish at progress 1/3. Example: progress 0.2
            // gives 0.6, so translation −0.6 × distance and alpha 0.4. From 1/3 onward the ratio
            // is clamped to 1, giving alpha 0 and an INVISIBLE view.
            float translationRatio = SEARCH_ANIMATOR_DELAY_PROPORTION * animatorProgress;
            if (translationRatio >= 1F) {
                translationRatio = 1F;
            }
            contentContainer.setTranslationY(-translationDistance * translationRatio);
            float contentAlpha = BigDecimal.valueOf(1L).subtract(BigDecimal.valueOf(translationRatio)).floatValue();
            contentContainer.setAlpha(contentAlpha);
            contentContainer.setVisibility(contentAlpha <= 0F ? View.INVISIBLE : View.VISIBLE);
        }
        if (null != searchContainer) {
            float searchProgress = animatorProgress - MAIN_ANIMATOR_DELAY_PROPORTION;
            // Example: progress 0.5 gives (0.5 − 0.166666) × 1.2 ≈ 0.4, so alpha 0.4 and
            // translation 0.6 × distance below the resting position; at progress 1 the ratio is
            // about 1. Up to the delay the ratio stays 0 and the view is GONE.
            float reversedRatio = searchProgress <= 0F ? 0F : searchProgress * MAIN_ANIMATOR_DELAY_MAP_SCALE;

            searchContainer.setTranslationY(translationDistance * (1F - reversedRatio));
            searchContainer.setAlpha(reversedRatio);
            searchContainer.setVisibility(reversedRatio <= 0F ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onOpenBegin() {
        // Posts a message built with code 2 and true to the shared TipsBus when opening begins.
        BusMsg busMsg = new BusMsg(2, true);
        TipsBus.getInstance().post(busMsg);
    }
}
