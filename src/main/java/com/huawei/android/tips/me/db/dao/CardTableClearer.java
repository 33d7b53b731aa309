/*
 * Stateless consumer that deletes every row of the device card table in the given session.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.DeviceCardEntity;

import org.greenrobot.greendao.AbstractDaoSession;

import java.util.function.Consumer;

/**
 * 清空卡片表
 *
 */
public final class CardTableClearer implements Consumer<AbstractDaoSession> {
    /**
     * Shared instance; the class has no state, so one copy serves all callers.
     */
    public static final CardTableClearer INSTANCE = new CardTableClearer();

    @Override
    public void accept(AbstractDaoSession session) {
        session.deleteAll(DeviceCardEntity.class);
    }

    /**
     * private constructor
     */
    private CardTableClearer() {

    }
}
