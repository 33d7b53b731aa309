/*
 * Pages through tips in a view pager that wraps around. With two or more tips the page count is
 * made huge so the user can keep swiping, and each page position is mapped back onto the list
 * modulo its size. The adapter also tracks the page in front and stops its video when another page
 * takes its place.
 */
package com.huawei.android.tips.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.huawei.android.tips.TipsDetailFragmet;
import com.huawei.android.tips.data.model.TipEntity;

import java.util.ArrayList;

/**
 * 详情页面适配器
 */

public class TipsDetailAdapter extends FragmentStatePagerAdapter {
    private ArrayList<TipEntity> data;
    private TipsDetailFragmet mCurrentPrimaryItem;

    public TipsDetailAdapter(FragmentManager fm) {
        super(fm);
        data = new ArrayList<TipEntity>();
        mCurrentPrimaryItem = null;
    }

    @Override
    public Fragment getItem(int position) {
        // Every page starts as a bare fragment; instantiateItem sets its tip afterwards.
        TipsDetailFragmet fragmet = new TipsDetailFragmet();
        return fragmet;
    }

    @Override
    public int getCount() {
        // Zero or one tip gives the plain count, with no wrapping.
        if (data.size() <= 1) {
            return data.size();
        } else {
            return Integer.MAX_VALUE; // 人为增大
        }

    }

    public void setData(ArrayList<TipEntity> data) {
        // A null list is ignored and the current data is kept.
        if (data == null)
            return;
        this.data = data;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        TipsDetailFragmet fragmet = (TipsDetailFragmet) object;
        // Stops the video of the page that is leaving; repeated calls for the same page skip this.
        if (mCurrentPrimaryItem != null && mCurrentPrimaryItem != fragmet) {
            mCurrentPrimaryItem.stopVideo();
        }
        mCurrentPrimaryItem = fragmet;
        if (fragmet != null)
            fragmet.setPrimaryItem();
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TipsDetailFragmet fragmet = (TipsDetailFragmet) super.instantiateItem(container, position);
        // E.g. with 3 tips, position 7 gives index 1, shown as tip 2 of 3.
        int index = position % data.size();
        fragmet.setCurrentTip(data.get(index), data.size(), index + 1);
        // Each newly placed page starts with its video stopped; setPrimaryItem later calls the
        // front page's own setPrimaryItem.
        fragmet.stopVideo();
        return fragmet;
    }

    public TipsDetailFragmet getPrimaryItem() {
        return mCurrentPrimaryItem;
    }
}
