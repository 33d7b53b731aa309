/*
 * Carries one pager scroll step (the page position and the fraction moved toward the next page) to
 * the sub-tab widget.
 */
package com.huawei.android.tips.subject.ui;

import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

import java.util.function.Consumer;

/**
 * Moves the sub-tab indicator along while the subject pager scrolls.
 */
public final class TabPageScrollListener implements Consumer<HwSubTabWidget> {
    public final int position;
    public final float positionOffset;

    public TabPageScrollListener(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
    }

    @Override
    public void accept(HwSubTabWidget tabWidget) {
        // Both values go unchanged, so offset 0.5 at position 1 places the indicator halfway
        // onward.
        tabWidget.setSubTabScrollingOffsets(position, positionOffset);
    }
}
