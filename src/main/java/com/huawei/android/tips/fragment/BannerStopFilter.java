package com.huawei.android.tips.fragment;

import com.huawei.android.tips.banner.BannerLayout;

import java.util.function.Predicate;

/**
 * The banner is paused on stop only if the function page is shown: a hidden page paused it already
 * when it was hidden.
 */
final class BannerStopFilter implements Predicate<BannerLayout> {
    private final FunctionFragment fragment;

    BannerStopFilter(FunctionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean test(BannerLayout bannerLayout) {
        return !fragment.isHidden();
    }
}
