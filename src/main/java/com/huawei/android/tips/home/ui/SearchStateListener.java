/*
 * Adjusts the home screen as the search panel animates. Opening enables the scroll-to-top control,
 * tells the fragment that search is showing, reports a SEARCH_CLICK event, stops the banner,
 * disables the app bar and turns autoplay off. Closing reverses the control, the showing flag, the
 * app bar and autoplay.
 */
package com.huawei.android.tips.home.ui;

import android.view.View;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.component.stats.bd.BdEventBuilder;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.report.bd.BdEventFactory;
import com.huawei.android.tips.search.SearchAnimatorListener;
import com.huawei.tips.ui.banner.TipsBanner;

import java.util.Optional;

class SearchStateListener extends SearchAnimatorListener {
    final HomeFragment fragment;

    SearchStateListener(HomeFragment fragment, View animationView, View bgView) {
        super(animationView, bgView);
        this.fragment = fragment;
    }

    /**
     * 搜索打开开始回调.
     */
    @Override
    public void onOpenBegin() {
        super.onOpenBegin();
        // Optional skips a missing scroll-top layout or banner instead of dereferencing it.
        Optional.ofNullable(fragment.mScrollTopLayout).ifPresent(ShowScrollTopConsumer.INSTANCE);
        fragment.dispatchSearchShowing(true);
        BdEventBuilder searchClickBuilder = BdEventFactory.create(BdEventType.SEARCH_CLICK);
        searchClickBuilder.setFrom("0");
        searchClickBuilder.report();
        Optional.ofNullable(fragment.mBanner).ifPresent(TipsBanner::stopPlay);
        StringUtils.setViewEnabled(fragment.mAppBarLayout, false);
        // Autoplay is turned off after the banner is stopped, and onCloseBegin turns it back on
        // with true.
        fragment.updateAutoPlay(false);
    }

    /**
     * 搜索关闭开始回调.
     */
    @Override
    public void onCloseBegin() {
        Optional.ofNullable(fragment.mScrollTopLayout).ifPresent(HideScrollTopConsumer.INSTANCE);
        fragment.dispatchSearchShowing(false);
        StringUtils.setViewEnabled(fragment.mAppBarLayout, true);
        fragment.updateAutoPlay(true);
    }

    public static final int DEFAULT_VALUE = 0;
}
