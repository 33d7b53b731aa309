package com.huawei.android.tips.fragment;

import com.huawei.support.widget.HwSubTabWidget;

import java.util.function.Consumer;

/**
 * Moves the sub-tab indicator along while the pager is dragged between pages.
 */
final class TabScrollSync implements Consumer<HwSubTabWidget> {
    private final int position;
    private final float positionOffset;

    TabScrollSync(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
    }

    @Override
    public void accept(HwSubTabWidget subTabWidget) {
        subTabWidget.setSubTabScrollingOffsets(position, positionOffset);
    }
}
