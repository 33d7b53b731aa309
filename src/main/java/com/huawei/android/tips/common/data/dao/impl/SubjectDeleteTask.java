/*
 * Deletes every SubjectEntity row, whatever its language or settings. As a Runnable, it can be
 * handed to runInTx on the session it holds.
 */
package com.huawei.android.tips.common.data.dao.impl;

import com.huawei.android.tips.common.data.entity.SubjectEntity;

public final class SubjectDeleteTask implements Runnable {
    public final org.greenrobot.greendao.AbstractDaoSession daoSession;

    public SubjectDeleteTask(org.greenrobot.greendao.AbstractDaoSession daoSession) {
        this.daoSession = daoSession;
    }

    @Override
    public final void run() {
        daoSession.deleteAll(SubjectEntity.class);
    }
}
