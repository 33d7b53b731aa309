/*
 * A ViewPager whose setCurrentItem takes an index in reading order and, in RTL, mirrors it to the
 * adapter position, always jumping without animation. onRtlPropertiesChanged keeps the shown page
 * when the direction flips. setScrollEnabled gates both touch handlers, so with swiping off the
 * pager neither intercepts nor consumes touches.
 */
package com.huawei.android.tips.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.huawei.android.tips.utils.LogUtils;

/**
 * ViewPager that mirrors the page order in RTL layouts and can disable swiping
 */
public class RltViewPager extends ViewPager {
    private boolean scrollEnabled = true;

    public RltViewPager(@NonNull Context context) {
        super(context);
    }

    public RltViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    @Override
    public final void setCurrentItem(int item) {
        boolean isRtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        if (isRtl) {
            PagerAdapter pagerAdapter = getAdapter();
            if (pagerAdapter != null) {
                // Mirroring example: with 5 pages, item 0 becomes position 4 and item 4 becomes 0.
                // With no adapter in RTL, the call does nothing.
                super.setCurrentItem(pagerAdapter.getCount() - 1 - item, false);
            }
        } else {
            super.setCurrentItem(item, false);
        }
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        PagerAdapter pagerAdapter = getAdapter();
        if (pagerAdapter != null) {
            int currentItem = getCurrentItem();
            // Only a page in the first half is moved when switching to RTL, and setCurrentItem is
            // relied on to mirror it. For example, with 5 pages, page 1 becomes 3. The middle page
            // of an odd count, page 2 of 5, stays where it is.
            if (layoutDirection == LAYOUT_DIRECTION_RTL && currentItem < pagerAdapter.getCount() / 2) {
                setCurrentItem(currentItem);
            }

            if (layoutDirection == LAYOUT_DIRECTION_LTR && currentItem > pagerAdapter.getCount() / 2) {
                // Here the index is mirrored before the call: with 5 pages, page 3 becomes 1.
                setCurrentItem(pagerAdapter.getCount() - 1 - currentItem);
            }
            LogUtils.e("RltViewPager", "onRtlPropertiesChanged " + layoutDirection);
        }
    }

    /**
     * Intercepts the event only while swiping is enabled
     *
     * @param event Event
     * @return return whether it is sliding
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean ret = false;
        if (scrollEnabled) {
            ret = super.onInterceptTouchEvent(event);
        }
        return ret;
    }

    /**
     * Handles the touch only while swiping is enabled
     *
     * @param event Event
     * @return return whether it is sliding
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;
        if (scrollEnabled) {
            ret = super.onTouchEvent(event);
        }
        return ret;
    }
}
