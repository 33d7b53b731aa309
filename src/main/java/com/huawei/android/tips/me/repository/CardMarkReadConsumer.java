/*
 * Sets a device card's read flag to true and writes the card back through the device DAO
 * singleton.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.me.db.dao.DeviceDaoImpl;
import com.huawei.android.tips.me.db.entity.DeviceCardEntity;

import java.util.function.Consumer;

/**
 * Mark the card is read
 */
public final class CardMarkReadConsumer implements java.util.function.Consumer {
    public static final CardMarkReadConsumer INSTANCE = new CardMarkReadConsumer();

    private CardMarkReadConsumer() {
    }

    @Override
    public void accept(Object entity) {
        ((DeviceCardEntity) entity).setIsRead(true);
        // The flag is set before addCard so that the card handed to the DAO already carries read =
        // true. Reversing the two steps would store the unread state.
        DeviceDaoImpl.getInstance().addCard(((DeviceCardEntity) entity));
    }
}
