/*
 * Collapses the given SmoothScrollTopLayout with setExpanded(false) and does not scroll;
 * SearchTransitionListener applies it through Optional.ifPresent when search starts closing.
 */
package com.huawei.android.tips.me.ui;

import com.huawei.android.tips.common.widget.SmoothScrollTopLayout;

import java.util.function.Consumer;

public final class ScrollTopCollapseConsumer implements Consumer {
    public static final ScrollTopCollapseConsumer INSTANCE = new ScrollTopCollapseConsumer();

    private ScrollTopCollapseConsumer() {
    }

    @Override
    public final void accept(Object object) {
        SmoothScrollTopLayout topLayout = (SmoothScrollTopLayout) object;
        topLayout.setExpanded(false);
    }
}
