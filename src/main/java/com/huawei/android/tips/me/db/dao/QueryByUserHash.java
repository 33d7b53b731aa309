/*
 * Function over a greenDAO session that returns all LegalEntity rows whose user hash equals the
 * given one, whatever their type, version or country.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.LegalEntity;
import com.huawei.android.tips.me.db.gen.LegalEntityDao;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.function.Function;

public final class QueryByUserHash implements Function {
    public final String userHash;

    public QueryByUserHash(String userHash) {
        this.userHash = userHash;
    }

    @Override
    public final Object apply(Object obj) {
        String hash = this.userHash;
        AbstractDaoSession daoSession = (AbstractDaoSession) obj;
        QueryBuilder queryBuilder = daoSession.queryBuilder(LegalEntity.class);
        // Exact match: records stored under the noUser placeholder are included only if noUser
        // itself is passed.
        queryBuilder.where(LegalEntityDao.Properties.UserHash.eq(hash));
        return queryBuilder.build().list();
    }
}
