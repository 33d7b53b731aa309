/*
 * Identity function that returns its argument cast to DeviceEntity, for use as a mapper in
 * streams.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.me.db.entity.DeviceEntity;

import java.util.function.Function;

/**
 * Identity mapper
 */
public final class DeviceEntityIdentity implements Function {
    public static final DeviceEntityIdentity INSTANCE = new DeviceEntityIdentity();

    private DeviceEntityIdentity() {
    }

    @Override
    public Object apply(Object device) {
        // Non-DeviceEntity input throws ClassCastException. null passes through.
        return (DeviceEntity) device;
    }
}
