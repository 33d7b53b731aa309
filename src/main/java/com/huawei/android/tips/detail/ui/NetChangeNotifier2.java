/*
 * Captures one network state, a type and a connected flag, and forwards both to onNetChange of
 * whatever MobileTipsModule it is applied to.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.common.jsbridge.module.MobileTipsModule;

import java.util.function.Consumer;

public final class NetChangeNotifier2 implements Consumer {
    public final NetUtils.NetWorkType netWorkType;
    /**
     * Final like netWorkType, so every call on one instance reports the same state.
     */
    public final boolean isConnected;

    public NetChangeNotifier2(NetUtils.NetWorkType netWorkType, boolean isConnected) {
        this.netWorkType = netWorkType;
        this.isConnected = isConnected;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        ((MobileTipsModule) obj).onNetChange(this.netWorkType, this.isConnected);
    }
}
