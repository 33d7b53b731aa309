package com.huawei.android.tips.subject.ui;

import androidx.viewpager2.widget.ViewPager2;

import com.huawei.uikit.hwsubtab.widget.HwSubTab;

import java.util.function.Consumer;

/**
 * Turns the subject pager to the page of a selected sub-tab. The tab's tag holds its pager
 * position (see SubjectFragment.initData).
 */
public final class ViewPagerTabSync implements Consumer<ViewPager2> {
    public final HwSubTab tab;

    public ViewPagerTabSync(HwSubTab tab) {
        this.tab = tab;
    }

    @Override
    public void accept(ViewPager2 viewPager) {
        try {
            int position = Integer.parseInt(String.valueOf(tab.getTag()));
            if (viewPager.getCurrentItem() != position) {
                viewPager.setCurrentItem(position, false);
            }
        } catch (NumberFormatException e) {
            viewPager.setCurrentItem(tab.getPosition(), false);
        }
    }
}
