/*
 * Function over a greenDAO session that lists the LegalEntity rows matching a template record,
 * highest Id first, for LegalDaoImpl.findLegal. Type and country must match exactly. Version must
 * match unless the template's version is empty, in which case any non-null version matches. The
 * user hash must be the template's own or noUser.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.me.db.entity.LegalEntity;
import com.huawei.android.tips.me.db.gen.LegalEntityDao;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

public final class QueryLegalRecords implements Function {
    public final LegalDaoImpl manager;
    public final LegalEntity entity;

    public QueryLegalRecords(LegalDaoImpl manager, LegalEntity entity) {
        this.manager = manager;
        this.entity = entity;
    }

    @Override
    public final Object apply(Object obj) {
        LegalEntity hisLegalEntity = this.entity;
        AbstractDaoSession session = (AbstractDaoSession) obj;
        QueryBuilder queryBuilder = session.queryBuilder(LegalEntity.class);
        // Each where() call adds its conditions with AND to those already present.
        queryBuilder.where(LegalEntityDao.Properties.Type.eq(hisLegalEntity.getType().getId()));
        // an empty version matches records without a version
        queryBuilder.where(StringUtils.isEmpty(hisLegalEntity.getVersion())
                        ? LegalEntityDao.Properties.Version.isNotNull()
                        : LegalEntityDao.Properties.Version.eq(hisLegalEntity.getVersion()),
                LegalEntityDao.Properties.Country.eq(hisLegalEntity.getCountry()));
        // A noUser template matches records of any non-null user, so the placeholder acts as a
        // wildcard here.
        if (StringUtils.isEqual(hisLegalEntity.getUserHash(), "noUser")) {
            queryBuilder.where(LegalEntityDao.Properties.UserHash.isNotNull());
        } else {
            // Otherwise, records stored under noUser match too. With the descending order below, a
            // newer noUser record outranks an older record of the user.
            List users = Arrays.asList("noUser", hisLegalEntity.getUserHash());
            queryBuilder.where(LegalEntityDao.Properties.UserHash.in(users));
        }
        // Descending Id puts the highest Id first, and findLegal takes that first element as the
        // result.
        queryBuilder.orderDesc(LegalEntityDao.Properties.Id);
        return queryBuilder.build().list();
    }
}
