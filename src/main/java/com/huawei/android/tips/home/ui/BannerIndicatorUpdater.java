/*
 * Passes a scroll state to a banner indicator: the page position and offset are captured together
 * at construction and applied in one setPositionOffset call.
 */
package com.huawei.android.tips.home.ui;

import com.huawei.android.tips.common.widget.BannerIndicator;

import java.util.function.Consumer;

public final class BannerIndicatorUpdater implements Consumer<BannerIndicator> {
    public final int position;

    public final float offset;

    public BannerIndicatorUpdater(int position, float offset) {
        this.position = position;
        this.offset = offset;
    }

    @Override
    public final void accept(BannerIndicator indicator) {
        indicator.setPositionOffset(position, offset);
    }
}
