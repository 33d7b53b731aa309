/*
 * Runs a greenDAO query over device cards for one product, in any language, sorted by ascending
 * weight. The list is returned as Object so the class fits Function<AbstractDaoSession, Object>.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.me.db.entity.DeviceCardEntity;
import com.huawei.android.tips.me.db.gen.DeviceCardEntityDao;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.function.Function;

/**
 * 按产品号查询卡片，按权重排序
 */
public final class CardByProdIdQuery implements Function<AbstractDaoSession, Object> {
    public final String prodId;

    /**
     * 构造器
     *
     * @param prodId 根据产品号查询卡片
     */
    public CardByProdIdQuery(String prodId) {
        this.prodId = prodId;
    }

    @Override
    public Object apply(AbstractDaoSession session) {
        QueryBuilder queryBuilder = session.queryBuilder(DeviceCardEntity.class);

        // filter prodId
        if (StringUtils.isEmpty(prodId)) {
            // An empty product id matches every card with a non-null product id, not an empty
            // result.
            queryBuilder.where(DeviceCardEntityDao.Properties.ProdId.isNotNull());
        } else {
            queryBuilder.where(DeviceCardEntityDao.Properties.ProdId.eq(prodId));
        }
        // Lower weight comes first.
        queryBuilder.orderAsc(DeviceCardEntityDao.Properties.Weight);
        return queryBuilder.build().list();
    }
}
