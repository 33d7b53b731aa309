package com.huawei.android.tips.me.db.dao;

import java.util.List;
import java.util.function.Consumer;

import org.greenrobot.greendao.AbstractDaoSession;

/**
 * Runs syncDevices inside a single session transaction, so its writes are committed together. If
 * syncDevices throws, the exception propagates and nothing is committed.
 */
public final class RunInTxCallback implements Consumer {
    public final DeviceDaoImpl manager;
    public final List deviceList;
    public final boolean mobileSyncSwitch;
    public final List cards;

    public RunInTxCallback(DeviceDaoImpl manager, List deviceList, boolean mobileSyncSwitch, List cards) {
        this.manager = manager;
        this.deviceList = deviceList;
        this.mobileSyncSwitch = mobileSyncSwitch;
        this.cards = cards;
    }

    @Override
    public final void accept(Object obj) {
        DeviceDaoImpl deviceDaoImpl = this.manager;
        List entityList = this.deviceList;
        boolean isSyncSwitch = this.mobileSyncSwitch;
        List deviceCardList = this.cards;

        ((AbstractDaoSession) obj).runInTx(() -> deviceDaoImpl.syncDevices(entityList, isSyncSwitch, deviceCardList));
    }
}
