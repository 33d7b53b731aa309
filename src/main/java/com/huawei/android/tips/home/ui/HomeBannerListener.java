/*
 * Forwards every indicator update from a TipsBanner to the held HomeFragment, passing the position
 * unchanged for the fragment to handle.
 */
package com.huawei.android.tips.home.ui;

import com.huawei.tips.ui.banner.TipsBanner;

/**
 * Lambda 表达式实现
 */
public final class HomeBannerListener implements TipsBanner.IndicatorListener {
    public final HomeFragment fragment;

    public HomeBannerListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUpdateIndicator(int position) {
        fragment.onUpdateIndicator(position);
    }
}
