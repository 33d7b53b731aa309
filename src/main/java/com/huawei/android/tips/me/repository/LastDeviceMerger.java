/*
 * Merge function for Collectors.toMap that resolves a duplicate key by keeping the later value.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.me.db.entity.DeviceEntity;

import java.util.function.BinaryOperator;

/**
 * Choose last device entity
 */
public final class LastDeviceMerger implements BinaryOperator {
    public static final LastDeviceMerger INSTANCE = new LastDeviceMerger();

    private LastDeviceMerger() {
    }

    @Override
    public Object apply(Object first, Object second) {
        // The first value is dropped. For three devices of one type, the last one encountered
        // wins.
        return (DeviceEntity) second;
    }
}
