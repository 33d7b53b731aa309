package com.huawei.android.tips.home.ui;

import com.huawei.tips.ui.banner.listener.BannerListener;

/**
 * Binds a BannerListener to a HomeFragment held in a public final field.
 */
public final class BannerEventAdapter implements BannerListener {
    public final HomeFragment fragment;

    public BannerEventAdapter(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
