/*
 * Consumer that marks a DeviceEntity invalid and writes the change with session.update.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.DeviceEntity;

import org.greenrobot.greendao.AbstractDaoSession;

import java.util.function.Consumer;

public final class InvalidateDevice implements Consumer {
    public final AbstractDaoSession session;

    public InvalidateDevice(AbstractDaoSession session) {
        this.session = session;
    }

    @Override
    public final void accept(Object device) {
        DeviceEntity deviceEntity = (DeviceEntity) device;
        // The flag is set on the object before the update, so the in-memory entity stays invalid
        // even if the update throws.
        deviceEntity.setIsValid(false);
        this.session.update(deviceEntity);
    }
}
