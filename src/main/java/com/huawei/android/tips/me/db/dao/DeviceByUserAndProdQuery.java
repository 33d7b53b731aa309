/*
 * Queries device rows for one language, filtered by a user marker and optionally by one product,
 * sorted by ascending id. The list is returned as Object for Function<AbstractDaoSession, Object>
 * callers.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.me.db.entity.DeviceEntity;
import com.huawei.android.tips.me.db.gen.DeviceEntityDao;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.function.Function;

/**
 * 按用户、产品号和语言查询设备，按id排序
 *
 */
public final class DeviceByUserAndProdQuery implements Function<AbstractDaoSession, Object> {
    public final String userHash;
    public final boolean allProducts;
    public final String prodId;
    public final String lang;

    /**
     * 构造器
     *
     * @param userHash 当前用户
     * @param allProducts 是否搜索所有设备
     * @param prodId 设备id
     * @param lang 语言
     */
    public DeviceByUserAndProdQuery(String userHash, boolean allProducts, String prodId, String lang) {
        this.userHash = userHash;
        this.allProducts = allProducts;
        this.prodId = prodId;
        this.lang = lang;
    }

    @Override
    public Object apply(AbstractDaoSession session) {
        QueryBuilder queryBuilder = session.queryBuilder(DeviceEntity.class);

        // filter userHash
        if (StringUtils.isEqual("noUser", userHash)) {
            // Only the literal noUser marker limits the result to rows stored under that marker.
            queryBuilder.where(DeviceEntityDao.Properties.UserHash.eq("noUser"));
        } else {
            // Any other userHash, including null, matches every row with a non-null userHash, not
            // only that user's rows.
            queryBuilder.where(DeviceEntityDao.Properties.UserHash.isNotNull());
        }
        // filter prodId
        if (allProducts) {
            // With allProducts set, prodId is ignored and every row with a non-null product id
            // matches.
            queryBuilder.where(DeviceEntityDao.Properties.ProdId.isNotNull());
        } else {
            queryBuilder.where(DeviceEntityDao.Properties.ProdId.eq(prodId));
        }
        // filter Lang
        queryBuilder.where(DeviceEntityDao.Properties.Lang.eq(lang));
        // Ascending id gives rows in insertion order of their ids.
        queryBuilder.orderAsc(DeviceEntityDao.Properties.Id);
        return queryBuilder.build().list();
    }
}
