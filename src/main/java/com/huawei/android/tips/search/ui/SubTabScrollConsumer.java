/*
 * Holds a page position and a fractional scroll offset and passes both to the sub-tab widget's
 * setSubTabScrollingOffsets when applied, so the call runs only if the widget is present.
 */
package com.huawei.android.tips.search.ui;

import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;

import java.util.function.Consumer;

public final class SubTabScrollConsumer implements Consumer<HwSubTabWidget> {
    public final int position;

    public final float positionOffset;

    public SubTabScrollConsumer(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
    }

    @Override
    public void accept(HwSubTabWidget subTabWidget) {
        subTabWidget.setSubTabScrollingOffsets(position, positionOffset);
    }

}
