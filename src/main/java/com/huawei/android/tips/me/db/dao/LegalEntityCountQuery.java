/*
 * Counts all legal records through a greenDAO query and returns the count boxed as Object.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.LegalEntity;

import org.greenrobot.greendao.AbstractDaoSession;

import java.util.function.Function;

/**
 * 查询协议记录数量
 */
public final class LegalEntityCountQuery implements Function<AbstractDaoSession, Object> {

    public static final LegalEntityCountQuery INSTANCE = new LegalEntityCountQuery();

    /**
     * constructor LegalEntityCountQuery
     */
    private LegalEntityCountQuery() {

    }

    @Override
    public Object apply(AbstractDaoSession session) {
        // count() returns a long, which is boxed to Long here.
        return session.queryBuilder(LegalEntity.class).count();
    }
}
