/*
 * Consumer that receives a greenDAO session and runs a DeviceInitTask inside it. The task gets the
 * captured device list, the replace flag and that same session, so all of its writes share the
 * session's single transaction.
 */
package com.huawei.android.tips.me.db.dao;

import org.greenrobot.greendao.AbstractDaoSession;

import java.util.List;
import java.util.function.Consumer;

public final class LegalBatchInsert implements Consumer {
    public final DeviceDaoImpl deviceDaoImpl;
    /**
     * Only passed through to DeviceInitTask, which decides what replacing means.
     */
    public final boolean replaceExisting;
    public final List deviceBeanList;

    public LegalBatchInsert(DeviceDaoImpl deviceDaoImpl, boolean replaceExisting, List deviceBeanList) {
        this.deviceDaoImpl = deviceDaoImpl;
        this.replaceExisting = replaceExisting;
        this.deviceBeanList = deviceBeanList;
    }

    @Override
    public final void accept(Object daoSession) {
        AbstractDaoSession session = (AbstractDaoSession) daoSession;
        // Runs the insert inside a single transaction of the session.
        session.runInTx(new DeviceInitTask(this.deviceDaoImpl, this.replaceExisting, session, this.deviceBeanList));
    }
}
