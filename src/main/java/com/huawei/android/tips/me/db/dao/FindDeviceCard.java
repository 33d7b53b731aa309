/*
 * Function over a greenDAO session that returns every stored DeviceCardEntity whose ProdId and
 * FunNum both equal those of the card given at construction. The list may be empty.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.DeviceCardEntity;
import com.huawei.android.tips.me.db.gen.DeviceCardEntityDao;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.function.Function;

public final class FindDeviceCard implements Function {
    public final DeviceCardEntity entity;

    public FindDeviceCard(DeviceCardEntity deviceCardEntity) {
        this.entity = deviceCardEntity;
    }

    @Override
    public final Object apply(Object obj) {

        DeviceCardEntity deviceCardEntity = this.entity;
        AbstractDaoSession daoSession = (AbstractDaoSession) obj;
        QueryBuilder<DeviceCardEntity> queryBuilder = daoSession.queryBuilder(DeviceCardEntity.class);
        // Conditions passed to one where() call are joined with AND. A row that matches only the
        // product, or only the function number, is not returned.
        queryBuilder.where(DeviceCardEntityDao.Properties.ProdId.eq(deviceCardEntity.getProdId()),
                DeviceCardEntityDao.Properties.FunNum.eq(deviceCardEntity.getFunNum()));
        return queryBuilder.build().list();
    }
}
