/*
 * Holds one HwScrollbarView and links each plain ScrollView it is given to that scrollbar through
 * HwScrollbarHelper.bindScrollView.
 */
package com.huawei.android.tips.draleria.ui;

import android.widget.ScrollView;

import com.huawei.uikit.car.hwscrollbarview.widget.HwScrollbarView;
import com.huawei.uikit.hwscrollbarview.widget.HwScrollbarHelper;

import java.util.function.Consumer;

public final class BindScrollViewConsumer implements Consumer<ScrollView> {
    /**
     * Fixed at construction and shared by every accept call.
     */
    public final HwScrollbarView scrollbar;

    public BindScrollViewConsumer(HwScrollbarView scrollbar) {
        this.scrollbar = scrollbar;
    }

    @Override
    public final void accept(ScrollView scrollView) {
        HwScrollbarHelper.bindScrollView(scrollView, this.scrollbar);
    }
}
