/*
 * Shared stateless consumer that smoothly moves a ViewPager2 back to its first page; any other
 * argument type throws ClassCastException.
 */
package com.huawei.android.tips.search.ui;

import androidx.viewpager2.widget.ViewPager2;

import java.util.function.Consumer;

public final class PagerScrollToStartConsumer implements Consumer {
    public static final PagerScrollToStartConsumer INSTANCE = new PagerScrollToStartConsumer();

    private PagerScrollToStartConsumer() {
    }

    @Override // java.util.function.Consumer
    public final void accept(Object pager) {
        ((ViewPager2) pager).setCurrentItem(0, true);
    }
}
