/*
 * Identity function for device entities, typed to return Object, e.g. as the value mapper when
 * collecting devices into a map.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.DeviceEntity;

import java.util.function.Function;

/**
 * 原样返回设备实体
 */
public final class DeviceEntityIdentity implements Function<DeviceEntity, Object> {

    /**
     * Stateless, so one shared instance is used.
     */
    public static final DeviceEntityIdentity INSTANCE = new DeviceEntityIdentity();

    private DeviceEntityIdentity() {
    }

    @Override
    public Object apply(DeviceEntity deviceEntity) {
        return deviceEntity;
    }
}
