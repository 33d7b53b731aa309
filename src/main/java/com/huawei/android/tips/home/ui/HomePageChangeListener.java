/*
 * Relays ViewPager2 page events to the held HomeFragment. Scroll offsets and selections are
 * applied to the banner indicator only when the fragment has one. Selections also update the
 * banner description. The end of a user drag refreshes the fragment's coordinator layout.
 */
package com.huawei.android.tips.home.ui;

import androidx.viewpager2.widget.ViewPager2;

import com.huawei.android.tips.base.utils.StringUtils;

import java.util.Optional;

/**
 * OnPageChangeCallback 实现类
 */
class HomePageChangeListener extends ViewPager2.OnPageChangeCallback {
    final HomeFragment fragment;
    /**
     * Holds the last state reported to onPageScrollStateChanged, starting at idle, so a move away
     * from dragging can be detected.
     */
    private int scrollState = ViewPager2.SCROLL_STATE_IDLE;

    HomePageChangeListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * @param state ViewPager2.SCROLL_STATE_SETTLING / ViewPager2.SCROLL_STATE_DRAGGING
     * ViewPager2.SCROLL_STATE_IDLE
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // a drag has just ended
        if ((state == ViewPager2.SCROLL_STATE_SETTLING || state == ViewPager2.SCROLL_STATE_IDLE)
                && scrollState == ViewPager2.SCROLL_STATE_DRAGGING) {
            StringUtils.refreshView(fragment.coordinatorLayout);
        }
        // The state is stored after the check so the next call compares against it. For example,
        // DRAGGING then SETTLING refreshes once, while SETTLING then IDLE does not.
        scrollState = state;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        Optional.ofNullable(fragment.mBannerIndicator)
                .ifPresent(new BannerIndicatorUpdater(position, positionOffset));
    }

    @Override
    public void onPageSelected(int position) {
        HomeFragment.updateBannerDescription(fragment, position);
        Optional.ofNullable(fragment.mBannerIndicator).ifPresent(new BannerIndicatorSelector(position));
    }
}
