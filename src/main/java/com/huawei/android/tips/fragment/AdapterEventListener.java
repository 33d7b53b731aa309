package com.huawei.android.tips.fragment;

import android.content.Context;
import android.view.View;

import com.huawei.android.tips.utils.NetUtils;

/**
 * A tap on the "load failed, tap to retry" footer of a domain page: loads the next subjects again,
 * or shows that there is still no network.
 */
final class AdapterEventListener implements RecommendAdapter.RetryClickListener {
    private final RecommendListFragment fragment;

    AdapterEventListener(RecommendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Context context = fragment.getContext();
        if (context != null && NetUtils.isNetworkValidated(context)) {
            fragment.loadData();
        } else {
            fragment.refreshOrShowNoNet();
        }
    }
}
