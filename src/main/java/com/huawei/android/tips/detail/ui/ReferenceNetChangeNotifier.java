/*
 * Same shape as NetChangeNotifier2 but aimed at ReferenceJsModule: it holds one network type and
 * connected flag and passes both to onNetChange of the module it is applied to.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.detail.jsbridge.module.ReferenceJsModule;

import java.util.function.Consumer;

public final class ReferenceNetChangeNotifier implements Consumer {
    public final NetUtils.NetWorkType netWorkType;
    public final boolean isConnected;

    public ReferenceNetChangeNotifier(NetUtils.NetWorkType netWorkType, boolean isConnected) {
        this.netWorkType = netWorkType;
        this.isConnected = isConnected;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        ((ReferenceJsModule) obj).onNetChange(this.netWorkType, this.isConnected);
    }
}
