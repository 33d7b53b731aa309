/*
 * Singleton function that casts an untyped object to DeviceCardEntity, for use in stream or
 * Optional mappings.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.DeviceCardEntity;

import java.util.function.Function;

/**
 * Cast entity for function.
 *
 */
public enum CardEntityCaster implements Function<Object, DeviceCardEntity> {
    INSTANCE;

    @Override
    public DeviceCardEntity apply(Object card) {
        // A non-card object throws ClassCastException, while null passes through as null.
        return (DeviceCardEntity) card;
    }
}
