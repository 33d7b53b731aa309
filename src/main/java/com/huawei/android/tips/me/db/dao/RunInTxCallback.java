/*
 * Consumer that runs manager.syncDevices with the stored device list, init flag and cards inside
 * one runInTx transaction on the given session. Writes made through that session's database commit
 * together, or roll back if syncDevices throws.
 */
package com.huawei.android.tips.me.db.dao;

import java.util.List;
import java.util.function.Consumer;

import org.greenrobot.greendao.AbstractDaoSession;

public final class RunInTxCallback implements Consumer {
    public final DeviceDaoImpl manager;
    public final List deviceList;
    public final boolean isInit;
    public final List cards;

    public RunInTxCallback(DeviceDaoImpl manager, List deviceList, boolean isInit, List cards) {
        this.manager = manager;
        this.deviceList = deviceList;
        this.isInit = isInit;
        this.cards = cards;
    }

    @Override
    public final void accept(Object session) {
        ((AbstractDaoSession) session).runInTx(
                () -> this.manager.syncDevices(this.deviceList, this.isInit, this.cards));
    }
}
