/*
 * Scrolls a given RecyclerView to the adapter position equal to the pager's current page. That
 * page is read on each call, not at construction, so the two position sequences must correspond.
 */
package com.huawei.android.tips.search.ui;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.function.Consumer;

public final class ScrollToCurrentPageConsumer implements Consumer {
    public final ViewPager2 pager;

    @Override // java.util.function.Consumer
    public final void accept(Object recyclerView) {
        ((RecyclerView) recyclerView).scrollToPosition(this.pager.getCurrentItem());
    }

    public ScrollToCurrentPageConsumer(ViewPager2 pager) {
        this.pager = pager;
    }
}
