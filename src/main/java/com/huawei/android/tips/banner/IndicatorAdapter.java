/*
 * Gives a ViewPager the page count fixed at construction, turning negative counts into zero, and
 * treats each page view as its own key object.
 */
package com.huawei.android.tips.banner;

import android.support.v4.view.PagerAdapter;
import android.view.View;

public class IndicatorAdapter extends PagerAdapter {
    private int count;

    public IndicatorAdapter(int count) {
        this.count = count;
    }

    @Override
    public int getCount() {
        return this.count <= 0 ? 0 : this.count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
