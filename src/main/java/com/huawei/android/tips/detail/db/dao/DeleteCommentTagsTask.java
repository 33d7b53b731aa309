/*
 * Runnable that deleteCommentTags runs through runInTx: it deletes each entity in the given list
 * through the session, so all the deletions share one transaction.
 */
package com.huawei.android.tips.detail.db.dao;

import java.util.List;

import org.greenrobot.greendao.AbstractDaoSession;

/**
 * 删除的任务
 *
 */
public final class DeleteCommentTagsTask implements Runnable {
    public final List entities;

    public final AbstractDaoSession daoSession;

    public DeleteCommentTagsTask(List entities, AbstractDaoSession daoSession) {
        this.entities = entities;
        this.daoSession = daoSession;
    }

    @Override
    public final void run() {
        entities.forEach(daoSession::delete);
    }
}
