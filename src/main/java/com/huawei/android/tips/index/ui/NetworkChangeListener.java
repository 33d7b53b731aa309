package com.huawei.android.tips.index.ui;

import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.common.upgrade.CheckAppUpdateManager;

/**
 * Reloads the activity's data whenever the network comes back, so content that failed offline is
 * fetched again.
 */
public final class NetworkChangeListener implements NetUtils.OnNetworkChangeListener {
    public final BaseFuncIndexActivity activity;

    public NetworkChangeListener(BaseFuncIndexActivity activityIn) {
        this.activity = activityIn;
    }

    @Override
    public void onNetworkChange(boolean isConnected, NetUtils.NetWorkType netType, boolean isAvailable) {
        BaseFuncIndexActivity baseFuncIndexActivity = this.activity;
        // Both flags must be true; a disconnect or a connected but unusable network triggers
        // nothing.
        if (isAvailable && isConnected) {
            baseFuncIndexActivity.loadData();
            // Runs after loadData, for the activity's own refresh target.
            CheckAppUpdateManager.getInstance().checkAppUpdateClient(baseFuncIndexActivity,
                baseFuncIndexActivity.getRefreshTarget());
        }
    }
}
