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
    public void onNetworkChange(boolean isNetWorkConnected, NetUtils.NetWorkType netWorkType,
        boolean isNeedShowDialog) {
        // Reloads only when the network is connected and the change is flagged as needing a
        // dialog. Every other change is ignored.
        if (isNeedShowDialog && isNetWorkConnected) {
            fragment.loadData();
        }
    }
}
