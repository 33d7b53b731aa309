package com.huawei.android.tips.search.ui;

import androidx.viewpager2.widget.ViewPager2;

import com.huawei.uikit.hwsubtab.widget.HwSubTab;

import java.util.function.Consumer;

/**
 * Consumer to call {@link ViewPager2#setCurrentItem(int, boolean)} with the position of a sub tab.
 */
public final class SubTabSelector implements Consumer<ViewPager2> {
    public final HwSubTab tab;

    public SubTabSelector(HwSubTab tab) {
        this.tab = tab;
    }

    @Override
    public void accept(ViewPager2 pager) {
        // Tab positions map one to one onto pager pages. The page change is animated.
        pager.setCurrentItem(tab.getPosition(), true);
    }
}
