package com.huawei.android.tips.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.huawei.android.tips.utils.UiUtils;

/**
 * The retry action of the subject page's no-network bar: the shown domain page loads its next
 * subjects again (and scrolls to them once they are in).
 */
final class NetRetryClickListener implements View.OnClickListener {
    private final RecommendFragment fragment;

    NetRetryClickListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (UiUtils.isFastClick() || !fragment.isAdded()) {
            return;
        }
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            if (child instanceof RecommendListFragment && child.getUserVisibleHint()) {
                ((RecommendListFragment) child).requestLoadWithScroll();
            }
        }
    }
}
