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
    public void onNetworkChange(boolean isValidated, NetUtils.NetWorkType netType, boolean hasChange) {
        // Both flags must be true; a report without a change, or a network that does not reach
        // the internet, triggers nothing.
        if (hasChange && isValidated) {
            activity.loadData();
            // Runs after loadData, for the activity's own refresh target.
            CheckAppUpdateManager.getInstance().checkAppUpdateClient(activity,
                activity.getRefreshTarget());
        }
    }
}
