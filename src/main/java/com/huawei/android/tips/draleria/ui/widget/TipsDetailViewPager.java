/*
 * View pager that turns off swiping when its adapter holds at most one page, and adds helpers that
 * move one page back or forward with a smooth scroll. In the single-page case both touch overrides
 * return false, so the pager neither intercepts nor consumes those events. With no adapter,
 * touches go to the parent class as usual.
 */
package com.huawei.android.tips.draleria.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;

/**
 * Tips详情页Pager
 *
 */
public class TipsDetailViewPager extends HwViewPager {
    // 最低页的数目
    private static final int MIN_PAGE_COUNT = 1;

    public TipsDetailViewPager(@NonNull Context context) {
        super(context);
    }

    public TipsDetailViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TipsDetailViewPager(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        HwPagerAdapter adapter = getAdapter();
        // With MIN_PAGE_COUNT at 1, a count of 0 or 1 stops interception, while a count of 2 or
        // more behaves as usual.
        if (adapter != null && adapter.getCount() <= MIN_PAGE_COUNT) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        HwPagerAdapter adapter = getAdapter();
        if (adapter != null && adapter.getCount() <= MIN_PAGE_COUNT) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 跳转到上一页
     *
     * @return 跳转上一页是否成功
     */
    public boolean myPrePage() {
        int newCurrentItem = getCurrentItem() - 1;
        // On the first page the target is -1, so nothing moves and false is returned.
        if (newCurrentItem >= 0) {
            setCurrentItem(newCurrentItem, true);
            return true;
        }
        return false;
    }

    /**
     * 跳转到下一页
     *
     * @return 跳转下一页是否成功
     */
    public boolean myNextPage() {
        HwPagerAdapter adapter = getAdapter();
        if (adapter == null) {
            return false;
        }
        int newCurrentItem = getCurrentItem() + 1;
        int totalPageCount = adapter.getCount();
        // Example: with 3 pages and current item 2 the target is 3, which is not below 3, so the
        // pager stays put and returns false.
        if (newCurrentItem < totalPageCount) {
            setCurrentItem(newCurrentItem, true);
            return true;
        }
        return false;
    }
}
