package com.huawei.android.tips.search.ui;

import com.huawei.android.tips.base.utils.NetUtils;

/**
 * Reloads the hot topics when the network becomes available.
 */
public final class NetworkChangeReloader implements NetUtils.OnNetworkChangeListener {
    public final SearchHotTopicsFragment fragment;

    public NetworkChangeReloader(SearchHotTopicsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNetworkChange(boolean isValidated, NetUtils.NetWorkType type,
        boolean hasChange) {
        // Reloads only when the network is validated and has changed. Every other change is
        // ignored.
        if (hasChange && isValidated) {
            fragment.loadData();
        }
    }
}
