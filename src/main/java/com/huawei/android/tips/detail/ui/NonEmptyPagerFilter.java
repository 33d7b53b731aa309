/*
 * Passes a ViewPager2 only when getChildCount is above zero; this counts the pager's current child
 * views, not adapter items.
 */
package com.huawei.android.tips.detail.ui;

import androidx.viewpager2.widget.ViewPager2;

import java.util.function.Predicate;

/**
 * 根据ViewPager是否有子孩子进行筛选
 *
 */
public final class NonEmptyPagerFilter implements Predicate<ViewPager2> {
    public static final NonEmptyPagerFilter INSTANCE = new NonEmptyPagerFilter();

    private NonEmptyPagerFilter() {}

    @Override
    public boolean test(ViewPager2 viewPager2) {
        return viewPager2.getChildCount() > 0;
    }
}
