/*
 * Returns all legal records as an Object list, with no filter or sort.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.LegalEntity;

import org.greenrobot.greendao.AbstractDaoSession;

import java.util.function.Function;

/**
 * 查询全部协议记录
 */
public final class LegalEntityListQuery implements Function<AbstractDaoSession, Object> {
    /**
     * Stateless shared instance; the private constructor prevents other copies.
     */
    public static final LegalEntityListQuery INSTANCE = new LegalEntityListQuery();

    @Override
    public Object apply(AbstractDaoSession session) {
        return session.queryBuilder(LegalEntity.class).build().list();
    }

    /**
     * private constructor
     */
    private LegalEntityListQuery() {
    }
}
