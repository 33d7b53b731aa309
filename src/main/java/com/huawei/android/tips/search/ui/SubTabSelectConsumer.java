/*
 * Selects the sub-tab at one captured position on a sub-tab widget, so a selection can be applied
 * only when the widget is present.
 */
package com.huawei.android.tips.search.ui;

import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;

import java.util.function.Consumer;

public final class SubTabSelectConsumer implements Consumer<HwSubTabWidget> {

    public final int position;

    public SubTabSelectConsumer(int position) {
        this.position = position;
    }

    @Override
    public void accept(HwSubTabWidget subTabWidget) {
        subTabWidget.setSubTabSelected(position);
    }

}
