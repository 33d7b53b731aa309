/*
 * Builds and runs a greenDAO query over device cards for one language, narrowed to one product
 * when a product id is given. The list is returned as Object to fit Function<AbstractDaoSession,
 * Object>.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.me.db.entity.DeviceCardEntity;
import com.huawei.android.tips.me.db.gen.DeviceCardEntityDao;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.function.Function;

/**
 * 按产品号和语言查询卡片，按权重排序
 *
 */
public final class CardByProdIdAndLangQuery implements Function<AbstractDaoSession, Object> {
    public final String prodId;
    public final String lang;

    /**
     * 构造器
     *
     * @param prodId 产品号
     * @param lang 语言
     */
    public CardByProdIdAndLangQuery(String prodId, String lang) {
        this.prodId = prodId;
        this.lang = lang;
    }

    @Override
    public Object apply(AbstractDaoSession session) {
        QueryBuilder queryBuilder = session.queryBuilder(DeviceCardEntity.class);

        // filter prodId
        if (StringUtils.isEmpty(prodId)) {
            // An empty product id widens the match to every card that has any product id instead
            // of matching nothing.
            queryBuilder.where(DeviceCardEntityDao.Properties.ProdId.isNotNull());
        } else {
            queryBuilder.where(DeviceCardEntityDao.Properties.ProdId.eq(prodId));
        }
        // filter Lang
        queryBuilder.where(DeviceCardEntityDao.Properties.Lang.eq(lang));
        // Ascending weight puts the lowest weight first.
        queryBuilder.orderAsc(DeviceCardEntityDao.Properties.Weight);
        return queryBuilder.build().list();
    }
}
