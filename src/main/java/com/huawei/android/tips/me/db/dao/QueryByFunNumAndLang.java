/*
 * Function over a greenDAO session that returns every DeviceCardEntity row whose FunNum and Lang
 * both equal the values given at construction.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.DeviceCardEntity;
import com.huawei.android.tips.me.db.gen.DeviceCardEntityDao;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.function.Function;

public final class QueryByFunNumAndLang implements Function {
    public final String funNum;
    public final String lang;

    public QueryByFunNumAndLang(String funNum, String lang) {
        this.funNum = funNum;
        this.lang = lang;
    }

    @Override
    public final Object apply(Object session) {
        AbstractDaoSession daoSession = (AbstractDaoSession) session;
        QueryBuilder queryBuilder = daoSession.queryBuilder(DeviceCardEntity.class);
        // Both conditions in one where() call are ANDed. ProdId is not filtered, so matching cards
        // of every product are returned, while a card with the right FunNum in another Lang is
        // not.
        queryBuilder.where(DeviceCardEntityDao.Properties.FunNum.eq(this.funNum),
            DeviceCardEntityDao.Properties.Lang.eq(this.lang));
        return queryBuilder.build().list();
    }
}
