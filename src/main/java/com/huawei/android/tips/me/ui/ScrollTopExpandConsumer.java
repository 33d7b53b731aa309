/*
 * Expands the given SmoothScrollTopLayout and then scrolls it to the top; SearchTransitionListener
 * applies it when search starts opening, and only when the fragment's layout is non-null.
 */
package com.huawei.android.tips.me.ui;

import com.huawei.android.tips.common.widget.SmoothScrollTopLayout;

import java.util.function.Consumer;

public final class ScrollTopExpandConsumer implements Consumer {
    public static final ScrollTopExpandConsumer INSTANCE = new ScrollTopExpandConsumer();

    private ScrollTopExpandConsumer() {
    }

    @Override
    public final void accept(Object object) {
        SmoothScrollTopLayout topLayout = (SmoothScrollTopLayout) object;
        topLayout.setExpanded(true);
        topLayout.scrollToTop();
    }
}
