// Stand-in for the Huawei UI kit's HwViewPager: AndroidX's ViewPager with the UI kit's adapter type
// (HwPagerAdapter). No looping pages.
package com.huawei.uikit.hwviewpager.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class HwViewPager extends ViewPager {
    public HwViewPager(Context context) {
        super(context);
    }

    public HwViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    /** The adapter when it is an HwPagerAdapter, else null. */
    @Override
    public HwPagerAdapter getAdapter() {
        PagerAdapter adapter = super.getAdapter();
        return adapter instanceof HwPagerAdapter ? (HwPagerAdapter) adapter : null;
    }

    /** Whether paging wraps from the last page to the first: never here. */
    public boolean isSupportLoop() {
        return false;
    }
}
