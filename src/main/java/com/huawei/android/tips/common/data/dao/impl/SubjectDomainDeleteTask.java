/*
 * Deletes every SubjectDomainEntity row, whatever its language or settings. As a Runnable, it can
 * be handed to runInTx on the session it holds.
 */
package com.huawei.android.tips.common.data.dao.impl;

import com.huawei.android.tips.common.data.entity.SubjectDomainEntity;

public final class SubjectDomainDeleteTask implements Runnable {
    public final org.greenrobot.greendao.AbstractDaoSession daoSession;

    public SubjectDomainDeleteTask(org.greenrobot.greendao.AbstractDaoSession daoSession) {
        this.daoSession = daoSession;
    }

    @Override
    public final void run() {
        daoSession.deleteAll(SubjectDomainEntity.class);
    }
}
