/*
 * Function that inserts the device captured at construction through the DAO's session and returns
 * the insert result; DeviceDaoImpl.addDevice maps a non-null device through it.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.DeviceEntity;

import java.util.function.Function;

/**
 * Device insert entity.
 *
 */
public final class DeviceInsertFunction implements Function<DeviceEntity, Long> {
    private final DeviceDaoImpl dao;

    private final DeviceEntity entity;

    public DeviceInsertFunction(DeviceDaoImpl dao, DeviceEntity entity) {
        this.dao = dao;
        this.entity = entity;
    }

    @Override
    public Long apply(DeviceEntity device) {
        // The applied argument is ignored in favour of the captured entity; if no session is
        // present, get() throws, and addDevice catches that and returns 0.
        return (Long) this.dao.getDaoSession().map(new InsertDevice(this.entity)).get();
    }
}
