/*
 * Identity function that returns its argument as a DeviceEntity. DeviceListSorter uses the shared
 * instance as the value mapper when it builds its type-to-device map.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.me.db.entity.DeviceEntity;

import java.util.function.Function;

/**
 * Map DeviceEntity to DeviceEntity
 */
public final class DeviceEntityIdentityFunction implements Function {
    public static final DeviceEntityIdentityFunction INSTANCE = new DeviceEntityIdentityFunction();

    private DeviceEntityIdentityFunction() {
    }

    @Override
    public Object apply(Object device) {
        // Input of any other type throws ClassCastException.
        return (DeviceEntity) device;
    }
}
