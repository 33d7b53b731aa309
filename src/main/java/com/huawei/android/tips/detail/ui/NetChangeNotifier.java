/*
 * Captures a network type and a connected flag at construction and passes both to onNetChange of
 * the ReferenceJsModule it is applied to.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.detail.jsbridge.module.ReferenceJsModule;

import java.util.function.Consumer;

/**
 * 通知网络状态
 */
public final class NetChangeNotifier implements Consumer {
    /**
     * No null check is made here; the value is passed on as is.
     */
    private final NetUtils.NetWorkType netType;

    private final boolean connected;

    public NetChangeNotifier(NetUtils.NetWorkType netType, boolean connected) {
        this.netType = netType;
        this.connected = connected;
    }

    @Override
    public void accept(Object obj) {
        ReferenceJsModule referenceModule = (ReferenceJsModule) obj;
        referenceModule.onNetChange(netType, connected);
    }
}
