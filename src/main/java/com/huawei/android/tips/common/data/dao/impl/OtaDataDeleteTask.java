/*
 * Deletes a fixed list of cards and then a fixed list of groups through the session it holds. It
 * is passed to runInTx, so both deletions are committed together or not at all.
 */
package com.huawei.android.tips.common.data.dao.impl;

import com.huawei.android.tips.common.data.entity.CardEntity;
import com.huawei.android.tips.common.data.entity.GroupEntity;

import java.util.List;
import java.util.function.Consumer;

public final class OtaDataDeleteTask implements Runnable {
    public final List cardList;

    public final org.greenrobot.greendao.AbstractDaoSession daoSession;

    public final List groupList;

    public OtaDataDeleteTask(List cardList, org.greenrobot.greendao.AbstractDaoSession daoSession, List groupList) {
        this.cardList = cardList;
        this.daoSession = daoSession;
        this.groupList = groupList;
    }

    @Override
    public final void run() {
        cardList.forEach((Consumer<CardEntity>) daoSession::delete);
        groupList.forEach((Consumer<GroupEntity>) group -> daoSession.delete(group));
    }
}
