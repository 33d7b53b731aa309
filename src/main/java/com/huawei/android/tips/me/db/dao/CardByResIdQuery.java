/*
 * Looks up device cards by resource id through greenDAO and returns the matching rows as an Object
 * list.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.DeviceCardEntity;
import com.huawei.android.tips.me.db.gen.DeviceCardEntityDao;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.function.Function;

/**
 * 按ResId查询卡片
 *
 */
public final class CardByResIdQuery implements Function<AbstractDaoSession, Object> {
    public final String resId;

    /**
     * 构造器
     *
     * @param resId 要查询的卡片ID
     */
    public CardByResIdQuery(String resId) {
        this.resId = resId;
    }

    @Override
    public Object apply(AbstractDaoSession session) {
        QueryBuilder queryBuilder = session.queryBuilder(DeviceCardEntity.class);
        queryBuilder.where(DeviceCardEntityDao.Properties.ResId.eq(resId));
        // The result is a list, not one card: no match gives an empty list, and duplicate resource
        // ids give several rows.
        return queryBuilder.build().list();
    }
}
