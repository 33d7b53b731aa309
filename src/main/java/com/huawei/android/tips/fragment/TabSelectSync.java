/*
 * Selects the sub-tab at a pager position that is fixed at construction.
 */
package com.huawei.android.tips.fragment;

import com.huawei.support.widget.HwSubTabWidget;

import java.util.function.Consumer;

/**
 * Selects the sub-tab of the page the pager settled on.
 */
final class TabSelectSync implements Consumer<HwSubTabWidget> {
    private final int position;

    TabSelectSync(int position) {
        this.position = position;
    }

    @Override
    public void accept(HwSubTabWidget subTabWidget) {
        // Positions outside 0 to count minus 1 are ignored; for example, with 3 tabs, position 3
        // selects nothing.
        if (position >= 0 && position < subTabWidget.getSubTabCount()) {
            subTabWidget.setSubTabSelected(position);
        }
    }
}
