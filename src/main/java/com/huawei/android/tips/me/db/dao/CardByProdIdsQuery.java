/*
 * Collects the product ids of the given devices and returns, as an Object list, every card whose
 * product id is among them. The result is in no fixed order.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.DeviceCardEntity;
import com.huawei.android.tips.me.db.entity.DeviceEntity;
import com.huawei.android.tips.me.db.gen.DeviceCardEntityDao;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 查询属于给定设备产品号的卡片
 */
public final class CardByProdIdsQuery implements Function<AbstractDaoSession, Object> {
    public final List<DeviceEntity> prodIds;

    /**
     * 构造器
     *
     * @param prodIds 根据这些设备的产品号查询卡片
     */
    public CardByProdIdsQuery(List<DeviceEntity> prodIds) {
        this.prodIds = prodIds;
    }

    @Override
    public Object apply(AbstractDaoSession session) {
        // The ids are mapped from the devices in list order, and a repeated id just repeats inside
        // the IN clause. A null device list throws NullPointerException when apply runs.
        QueryBuilder queryBuilder = session.queryBuilder(DeviceCardEntity.class);

        // filter prodId
        queryBuilder.where(DeviceCardEntityDao.Properties.ProdId
                .in(prodIds.stream().map(DeviceEntity::getProdId).collect(Collectors.toList())));
        return queryBuilder.build().list();
    }
}
