/*
 * Merge function for device entities that settles a collision by returning the second argument, so
 * in a collector such as toMap the entity met last wins.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.me.db.entity.DeviceEntity;

import java.util.function.BinaryOperator;

public final class DeviceEntityMerger implements BinaryOperator {
    public static final DeviceEntityMerger INSTANCE;
    static {
        INSTANCE = new DeviceEntityMerger();
    }

    private DeviceEntityMerger() {
    }

    // keeps the later of two entities
    @Override
    public final Object apply(Object first, Object second) {
        // Both casts throw ClassCastException for an argument that is not a DeviceEntity, even
        // though the first value is unused.
        DeviceEntity previous = (DeviceEntity) first;
        DeviceEntity latest = (DeviceEntity) second;
        return latest;
    }
}
