/*
 * Passes the banner widget's click callback to the home fragment: each tapped page's view holder
 * and position go straight to onBannerViewHolderSelected, with no filtering here.
 */
package com.huawei.android.tips.home.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.tips.ui.banner.listener.BannerListener;

public final class BannerEventAdapter implements BannerListener {
    public final HomeFragment fragment;

    public BannerEventAdapter(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A tapped page opens its banner's target.
     */
    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        fragment.onBannerViewHolderSelected(viewHolder, position);
    }
}
