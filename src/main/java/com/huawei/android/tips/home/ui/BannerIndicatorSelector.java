/*
 * Moves a banner indicator to a fixed page: the position is captured at construction and applied
 * with setCurrentPosition each time the consumer runs.
 */
package com.huawei.android.tips.home.ui;

import com.huawei.android.tips.common.widget.BannerIndicator;

import java.util.function.Consumer;

public final class BannerIndicatorSelector implements Consumer<BannerIndicator> {
    public final int position;

    public BannerIndicatorSelector(int position) {
        this.position = position;
    }

    @Override
    public final void accept(BannerIndicator indicator) {
        indicator.setCurrentPosition(position);
    }
}
