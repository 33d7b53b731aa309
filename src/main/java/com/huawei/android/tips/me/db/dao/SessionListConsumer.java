/*
 * Consumer that deletes a list of cards through the session given at construction by handing it to
 * DeleteCards.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.DeviceCardEntity;

import org.greenrobot.greendao.AbstractDaoSession;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

/**
 * Session consumer for list.
 *
 */
public final class SessionListConsumer implements Consumer<List<DeviceCardEntity>> {
    private final AbstractDaoSession session;

    public SessionListConsumer(AbstractDaoSession session) {
        this.session = session;
    }

    @Override
    public void accept(List<DeviceCardEntity> cards) {
        // A null list is skipped, so DeleteCards only receives a non-null list.
        Optional.ofNullable(cards).ifPresent(new DeleteCards(this.session));
    }
}
