/*
 * Runnable that otaClear passes to runInTx, so its deletions run in one transaction. It deletes
 * the given entities, then, when clearStates is set, every comment state row whose Emui,
 * DocVersion or ProductRegion differs from the current values in AppInfoUtils.
 */
package com.huawei.android.tips.detail.db.dao;

import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.detail.db.entity.CommentStateEntity;
import com.huawei.android.tips.detail.db.gen.CommentStateEntityDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 清除任务
 *
 */
public final class ClearOtaDataTask implements Runnable {
    /**
     * Raw list whose elements are deleted one by one through the session.
     */
    public final List entities;

    public final AbstractDaoSession daoSession;

    public final boolean clearStates;

    public ClearOtaDataTask(List entities, AbstractDaoSession daoSession, boolean clearStates) {
        this.entities = entities;
        this.daoSession = daoSession;
        this.clearStates = clearStates;
    }

    @Override
    public final void run() {
        entities.forEach(daoSession::delete);
        if (clearStates) {
            QueryBuilder<CommentStateEntity> stateQueryBuilder = daoSession
                .queryBuilder(CommentStateEntity.class);
            // whereOr makes one differing field enough: a row that matches Emui and DocVersion but
            // has another ProductRegion is still deleted.
            stateQueryBuilder
                .whereOr(CommentStateEntityDao.Properties.Emui
                        .notEq(AppInfoUtils.getInstance().getEmui()),
                    CommentStateEntityDao.Properties.DocVersion
                        .notEq(AppInfoUtils.getInstance().getDocVersion()),
                    CommentStateEntityDao.Properties.ProductRegion
                        .notEq(AppInfoUtils.getInstance().getProductRegion()));
            stateQueryBuilder.list().forEach(commentStateEntity -> daoSession.delete(commentStateEntity));
        }
    }
}
