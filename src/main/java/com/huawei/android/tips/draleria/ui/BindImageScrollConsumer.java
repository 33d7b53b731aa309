/*
 * Holds one HwScrollbarView and links each MultiScrollView it receives to that scrollbar through
 * HwScrollbarHelper.bindScrollView.
 */
package com.huawei.android.tips.draleria.ui;

import com.huawei.android.tips.draleria.ui.widget.MultiScrollView;
import com.huawei.uikit.car.hwscrollbarview.widget.HwScrollbarView;
import com.huawei.uikit.hwscrollbarview.widget.HwScrollbarHelper;

import java.util.function.Consumer;

public final class BindImageScrollConsumer implements Consumer<MultiScrollView> {
    /**
     * Set once at construction, so every accepted view is bound to this same scrollbar instance.
     */
    public final HwScrollbarView scrollbar;

    public BindImageScrollConsumer(HwScrollbarView scrollbar) {
        this.scrollbar = scrollbar;
    }

    @Override
    public final void accept(MultiScrollView multiScrollView) {
        HwScrollbarHelper.bindScrollView(multiScrollView, this.scrollbar);
    }
}
