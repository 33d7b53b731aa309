/*
 * Stateless consumer, shared through one singleton instance, that clears the LegalEntity table of
 * whichever greenDAO session it is given.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.LegalEntity;

import org.greenrobot.greendao.AbstractDaoSession;

import java.util.function.Consumer;

// Removes every stored legal record from the session.
public final class LegalDeleteAll implements Consumer {
    public static final LegalDeleteAll INSTANCE = new LegalDeleteAll();

    /**
     * Private, so callers reuse INSTANCE instead of allocating.
     */
    private LegalDeleteAll() {
    }

    @Override
    public final void accept(Object daoSession) {
        ((AbstractDaoSession) daoSession).deleteAll(LegalEntity.class);
    }
}
