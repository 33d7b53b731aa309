package com.huawei.android.tips.fragment;

import com.huawei.android.tips.banner.BannerLayout;

import java.util.function.Predicate;

/**
 * The banner's auto play goes on again only while the function page is shown (not hidden behind
 * another tab).
 */
final class BannerResumeFilter implements Predicate<BannerLayout> {
    private final FunctionFragment fragment;

    BannerResumeFilter(FunctionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean test(BannerLayout bannerLayout) {
        return !fragment.isHidden();
    }
}
