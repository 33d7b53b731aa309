/*
 * Shared stateless consumer that turns off user swiping on a ViewPager2 while setCurrentItem calls
 * still work; other argument types throw ClassCastException.
 */
package com.huawei.android.tips.search.ui;

import androidx.viewpager2.widget.ViewPager2;

import java.util.function.Consumer;

public final class PagerSwipeDisabler implements Consumer {
    public static final PagerSwipeDisabler INSTANCE = new PagerSwipeDisabler();

    private PagerSwipeDisabler() {
    }

    @Override // java.util.function.Consumer
    public final void accept(Object pager) {
        ((ViewPager2) pager).setUserInputEnabled(false);
    }
}
