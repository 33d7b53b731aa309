/*
 * Session consumer that deletes the given invalid cards and devices in one transaction;
 * clearInvalidDeviceAndCards builds it from the invalid devices and the cards found for them.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.DeviceCardEntity;
import com.huawei.android.tips.me.db.entity.DeviceEntity;

import org.greenrobot.greendao.AbstractDaoSession;

import java.util.List;
import java.util.function.Consumer;

/**
 * Use for clearing invalid devices and cards.
 *
 */
public final class InvalidDataDeleter implements Consumer<AbstractDaoSession> {
    private final List<DeviceCardEntity> cards;

    private final List<DeviceEntity> devices;

    public InvalidDataDeleter(List<DeviceCardEntity> cards, List<DeviceEntity> devices) {
        this.cards = cards;
        this.devices = devices;
    }

    @Override
    public void accept(AbstractDaoSession session) {
        // runInTx commits or rolls back both deletions together, so a failure part way does not
        // leave only one list deleted.
        session.runInTx(new CardsAndDevicesDeleter(this.cards,
                session, this.devices));
    }
}
