/*
 * Stateless consumer that deletes every row of the device table in the given session.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.DeviceEntity;

import org.greenrobot.greendao.AbstractDaoSession;

import java.util.function.Consumer;

/**
 * 清空设备表
 *
 */
public final class DeviceTableClearer implements Consumer<AbstractDaoSession> {
    /**
     * Single shared instance; the constructor is private.
     */
    public static final DeviceTableClearer INSTANCE = new DeviceTableClearer();

    @Override
    public void accept(AbstractDaoSession session) {
        session.deleteAll(DeviceEntity.class);
    }

    /**
     * private constructor
     */
    private DeviceTableClearer() {

    }
}
