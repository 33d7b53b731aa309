/*
 * Stateless singleton function that returns all DeviceEntity rows whose IsValid column is false,
 * the state InvalidateDevice writes.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.DeviceEntity;
import com.huawei.android.tips.me.db.gen.DeviceEntityDao;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.function.Function;

public final class QueryInvalidDevices implements Function {
    public static final QueryInvalidDevices INSTANCE = new QueryInvalidDevices();

    private QueryInvalidDevices() {
    }

    @Override
    public final Object apply(Object obj) {
        AbstractDaoSession daoSession = (AbstractDaoSession) obj;
        QueryBuilder queryBuilder = daoSession.queryBuilder(DeviceEntity.class);
        // This is an SQL equality test, so rows whose IsValid is NULL do not match.
        queryBuilder.where(DeviceEntityDao.Properties.IsValid.eq(Boolean.FALSE));
        return queryBuilder.build().list();
    }
}
