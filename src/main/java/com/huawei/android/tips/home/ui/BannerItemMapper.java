/*
 * Looks up the banner at a fixed position, captured at construction. Each apply returns the
 * adapter's Optional result for it unchanged, so an empty Optional passes straight to the caller.
 */
package com.huawei.android.tips.home.ui;

import com.huawei.android.tips.home.adapter.BannerAdapter;
import com.huawei.android.tips.home.model.BannerModel;

import java.util.Optional;
import java.util.function.Function;

public final class BannerItemMapper implements Function<BannerAdapter, Optional<BannerModel>> {
    public final int position;

    public BannerItemMapper(int position) {
        this.position = position;
    }

    @Override
    public final Optional<BannerModel> apply(BannerAdapter adapter) {
        return adapter.getItem(position);
    }
}
