/*
 * Queries device rows whose type is the literal more, in ascending id order, and returns the list
 * as Object for Function<AbstractDaoSession, Object> callers.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.DeviceEntity;
import com.huawei.android.tips.me.db.gen.DeviceEntityDao;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.function.Function;

/**
 * 查询类型为more的设备，按id排序
 */
public final class MoreDeviceQuery implements Function<AbstractDaoSession, Object> {

    public static final MoreDeviceQuery INSTANCE = new MoreDeviceQuery();

    /**
     * constructor MoreDeviceQuery
     */
    private MoreDeviceQuery() {

    }

    @Override
    public Object apply(AbstractDaoSession session) {
        QueryBuilder query = session.queryBuilder(DeviceEntity.class);
        // The match is exact equality, so case or spacing differences are excluded.
        query.where(DeviceEntityDao.Properties.DeviceType.eq("more"));
        query.orderAsc(DeviceEntityDao.Properties.Id);
        return query.build().list();
    }
}
