/*
 * Returns child view 0 of a ViewPager2, or null when the pager has no child; the argument must be
 * a ViewPager2.
 */
package com.huawei.android.tips.detail.ui;

import androidx.viewpager2.widget.ViewPager2;

import java.util.function.Function;

/**
 * 提取ViewPager2的孩子View
 */
public final class FirstPageViewGetter implements Function {
    public static final FirstPageViewGetter INSTANCE = new FirstPageViewGetter();

    private FirstPageViewGetter() {
    }

    @Override
    public Object apply(Object obj) {
        ViewPager2 pager = (ViewPager2) obj;
        return pager.getChildAt(0);
    }
}
