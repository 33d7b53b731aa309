/*
 * Writes one card through the session, replacing any row with the same key.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.DeviceCardEntity;

import org.greenrobot.greendao.AbstractDaoSession;

import java.util.function.Function;

/**
 * 插入或替换卡片
 *
 */
public final class CardInserter implements Function<AbstractDaoSession, Object> {
    public final DeviceCardEntity card;

    /**
     * 构造器
     *
     * @param card 将被插入的卡片
     */
    public CardInserter(DeviceCardEntity card) {
        this.card = card;
    }

    @Override
    public Object apply(AbstractDaoSession session) {
        // insertOrReplace returns the row id as a long, which is boxed to fit the Object result.
        return session.insertOrReplace(card);
    }
}
