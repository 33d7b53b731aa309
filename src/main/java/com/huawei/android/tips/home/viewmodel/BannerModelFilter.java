package com.huawei.android.tips.home.viewmodel;

import com.huawei.android.tips.home.model.BannerModel;

import java.util.function.Predicate;

/**
 * 过滤推荐页轮播的广告banner: the banners placed on the home carousel (position "home").
 */
public final class BannerModelFilter implements Predicate<BannerModel> {
    public static final BannerModelFilter INSTANCE = new BannerModelFilter();

    private BannerModelFilter() {
    }

    @Override
    public final boolean test(BannerModel model) {
        return "home".equals(model.getPosition());
    }
}
