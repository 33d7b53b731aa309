/*
 * Drives MeFragment during the search open and close animation. The header fades as progress
 * rises. On opening, the app bar is disabled, the scroll-top layout is expanded, a search-click
 * event is reported with setFrom("2"), and the toolbar takes a theme color. On closing, these are
 * reverted and the toolbar becomes transparent.
 */
package com.huawei.android.tips.me.ui;

import android.view.View;

import com.huawei.android.tips.R;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.component.stats.bd.BdEventBuilder;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.report.bd.BdEventFactory;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.search.SearchAnimatorListener;

import java.math.BigDecimal;
import java.util.Optional;

class SearchTransitionListener extends SearchAnimatorListener {

    /**
     * 0 as an ARGB color int is fully transparent; onCloseBegin sets it on the toolbar.
     */
    public static final int zero = 0;

    final MeFragment fragment;

    SearchTransitionListener(MeFragment meFragment, View view, View needMove) {
        super(view, needMove);
        fragment = meFragment;
    }

    @Override
    public void onAnimatorProgress(float animatorProgress) {
        super.onAnimatorProgress(animatorProgress);
        // Alpha is 1 minus progress, so progress 0 shows the header fully, 0.25 gives 0.75 and 1
        // hides it; BigDecimal does the subtraction.
        StringUtils.setViewAlpha(fragment.headerView,
            BigDecimal.valueOf(1).subtract(BigDecimal.valueOf(animatorProgress)).floatValue());
    }

    @Override
    public void onCloseBegin() {
        StringUtils.setViewEnabled(fragment.appBarLayout, true);
        Optional.ofNullable(fragment.scrollTopLayout).ifPresent(ScrollTopCollapseConsumer.INSTANCE);
        // The header is made visible again here because onOpenEnd hid it.
        StringUtils.setViewVisible(fragment.headerView, true);
        fragment.dispatchSearchShowing(false);
        fragment.searchToolbar.setBackgroundColor(zero);
    }

    @Override
    public void onOpenBegin() {
        super.onOpenBegin();
        StringUtils.setViewEnabled(fragment.appBarLayout, false);
        Optional.ofNullable(fragment.scrollTopLayout).ifPresent(ScrollTopExpandConsumer.INSTANCE);
        BdEventBuilder builder = BdEventFactory.create(BdEventType.SEARCH_CLICK);
        builder.setFrom("2");
        builder.report();
        fragment.dispatchSearchShowing(true);
        // The toolbar color is read from the me_search_toolbar_background theme attribute;
        // onCloseBegin resets it to 0.
        fragment.searchToolbar.setBackgroundColor(DeviceUtils3.getAttrColor(fragment.getContext(), R.attr.me_search_toolbar_background, 0));
    }

    @Override
    public void onOpenEnd() {
        // The header is hidden only after the open animation ends, so it stays shown while
        // onAnimatorProgress fades it.
        StringUtils.setViewVisible(fragment.headerView, false);
    }
}
