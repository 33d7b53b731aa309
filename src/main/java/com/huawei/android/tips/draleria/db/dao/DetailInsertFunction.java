/*
 * Wraps one detail entity so that a caller holding a DAO session can insert it, or replace the row
 * with the same key, and get the row ID back.
 */
package com.huawei.android.tips.draleria.db.dao;

import com.huawei.android.tips.draleria.db.entity.DraleRiaDetailEntity;

import java.util.function.Function;

import org.greenrobot.greendao.AbstractDaoSession;

/**
 * Detail数据入库
 *
 */
public final class DetailInsertFunction implements Function<AbstractDaoSession, Long> {

    public final DraleRiaDetailEntity detailEntity;

    public DetailInsertFunction(DraleRiaDetailEntity detailEntity) {
        this.detailEntity = detailEntity;
    }

    @Override
    public Long apply(AbstractDaoSession daoSession) {
        return daoSession.insertOrReplace(detailEntity);
    }

}
