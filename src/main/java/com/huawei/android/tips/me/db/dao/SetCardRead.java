/*
 * Consumer that copies the read flag of the card given at construction onto another
 * DeviceCardEntity. It changes the object only; nothing is written to the database.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.DeviceCardEntity;

import java.util.function.Consumer;

public final class SetCardRead implements Consumer {
    public final DeviceCardEntity entity;

    public SetCardRead(DeviceCardEntity deviceCardEntity) {
        this.entity = deviceCardEntity;
    }

    @Override
    public final void accept(Object card) {
        ((DeviceCardEntity) card).setIsRead(this.entity.getIsRead());
    }
}
