/*
 * Fetches every legal record, unfiltered and in no set order, as an Object list for session-based
 * callers.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.LegalEntity;

import org.greenrobot.greendao.AbstractDaoSession;

import java.util.function.Function;

/**
 * 获取全部协议记录
 */
public final class LegalEntityListFetcher implements Function<AbstractDaoSession, Object> {
    /**
     * Stateless, so callers share this one instance.
     */
    public static final LegalEntityListFetcher INSTANCE = new LegalEntityListFetcher();

    @Override
    public Object apply(AbstractDaoSession session) {
        return session.queryBuilder(LegalEntity.class).build().list();
    }

    /**
     * 私有
     */
    private LegalEntityListFetcher() {}
}
