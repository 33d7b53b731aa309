/*
 * Keeps banners whose position is exactly home_ug. Calling equals on the literal makes a null
 * position return false instead of throwing.
 */
package com.huawei.android.tips.home.viewmodel;

import com.huawei.android.tips.home.model.BannerModel;

import java.util.function.Predicate;

/**
 * 过滤UG的广告banner
 */
public final class HomeUgFilter implements Predicate<BannerModel> {
    public static final HomeUgFilter INSTANCE = new HomeUgFilter();

    private HomeUgFilter() {
    }

    @Override
    public final boolean test(BannerModel bannerModel) {
        return "home_ug".equals(bannerModel.getPosition());
    }
}
