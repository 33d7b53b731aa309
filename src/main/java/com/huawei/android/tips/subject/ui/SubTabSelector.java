/*
 * Selects the sub tab at the index fixed at construction on the HwSubTabWidget passed to accept;
 * the index is not range-checked here.
 */
package com.huawei.android.tips.subject.ui;

import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

import java.util.function.Consumer;

/**
 * Sub tab selector.
 */
public final class SubTabSelector implements Consumer<Object> {
    public final int tabIndex;

    public SubTabSelector(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    @Override
    public void accept(Object tab) {
        ((HwSubTabWidget) tab).setSubTabSelected(this.tabIndex);
    }
}
