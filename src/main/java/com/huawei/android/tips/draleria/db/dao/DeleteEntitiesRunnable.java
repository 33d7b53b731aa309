/*
 * Deletes four entity lists through one session in a fixed order: common entities, then groups,
 * then cards, then details. Each list is read from its field and every element is passed to the
 * session's delete. None of the lists may be null, and an exception from any delete stops all the
 * deletes after it.
 */
package com.huawei.android.tips.draleria.db.dao;

import org.greenrobot.greendao.AbstractDaoSession;

import java.util.List;

public final class DeleteEntitiesRunnable implements Runnable {
    public final List commonEntities;
    public final AbstractDaoSession session;
    public final List groupEntities;
    public final List cardEntities;
    public final List detailEntities;

    public DeleteEntitiesRunnable(List commonEntities, AbstractDaoSession session, List groupEntities,
            List cardEntities, List detailEntities) {
        this.commonEntities = commonEntities;
        this.session = session;
        this.groupEntities = groupEntities;
        this.cardEntities = cardEntities;
        this.detailEntities = detailEntities;
    }

    @Override
    public final void run() {
        List commons = this.commonEntities;
        AbstractDaoSession daoSession = this.session;
        List groups = this.groupEntities;
        List cards = this.cardEntities;
        List details = this.detailEntities;
        commons.forEach(daoSession::delete);
        groups.forEach(daoSession::delete);
        cards.forEach(daoSession::delete);
        details.forEach(daoSession::delete);
    }
}
