/*
 * Handles NetUtils network changes by logging both flags and reloading the DeviceFragment's data
 * only when the network is validated and has changed; the network type is ignored.
 */
package com.huawei.android.tips.me.ui;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.NetUtils;

public final class DeviceNetworkChangeListener implements NetUtils.OnNetworkChangeListener {
    public final DeviceFragment fragment;

    public DeviceNetworkChangeListener(DeviceFragment deviceFragment) {
        fragment = deviceFragment;
    }

    @Override
    public final void onNetworkChange(
            boolean isValidated, NetUtils.NetWorkType ignored, boolean isHasChange) {
        Logger.info("isValidated: {}, isHasChange:{}", isValidated, isHasChange);
        // Both flags are required: for example, validated with no change only logs, and a change
        // on an unvalidated network does not reload.
        if (isValidated && isHasChange) {
            fragment.loadData();
        }
    }
}
