/*
 * Holds one HwScrollbarView and, for each MultiScrollView passed in, calls
 * HwScrollbarHelper.bindScrollView to link that view to the scrollbar.
 */
package com.huawei.android.tips.draleria.ui;

import com.huawei.android.tips.draleria.ui.widget.MultiScrollView;
import com.huawei.uikit.car.hwscrollbarview.widget.HwScrollbarView;
import com.huawei.uikit.hwscrollbarview.widget.HwScrollbarHelper;

import java.util.function.Consumer;

public final class BindVideoMultiScrollConsumer implements Consumer<MultiScrollView> {
    /**
     * Final and set once, so all views this consumer accepts end up bound to the same scrollbar.
     */
    public final HwScrollbarView scrollbar;

    public BindVideoMultiScrollConsumer(HwScrollbarView scrollbar) {
        this.scrollbar = scrollbar;
    }

    @Override
    public final void accept(MultiScrollView multiScrollView) {
        HwScrollbarHelper.bindScrollView(multiScrollView, this.scrollbar);
    }
}
