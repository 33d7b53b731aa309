/*
 * Serves a fixed list of prepared views as pager pages. Each view is added to the container when
 * its page is instantiated and removed when the page is destroyed, and the view itself is the
 * page's key object.
 */
package com.huawei.android.tips.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.android.tips.view.LightspotRecommendView;

import java.util.List;

/**
 * Pages of the highlights screen: one prepared view per page.
 */
public class LightspotPagerAdapter extends PagerAdapter {
    private final List<LightspotRecommendView> views;

    public LightspotPagerAdapter(List<LightspotRecommendView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the view itself, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = views.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
