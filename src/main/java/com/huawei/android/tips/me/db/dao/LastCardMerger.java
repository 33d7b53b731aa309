package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.DeviceCardEntity;

import java.util.function.BinaryOperator;

/**
 * Select last card if the prod id has the same device.
 *
 */
public enum LastCardMerger implements BinaryOperator<DeviceCardEntity> {
    INSTANCE;

    @Override
    public DeviceCardEntity apply(DeviceCardEntity first, DeviceCardEntity second) {
        // On a key collision the later card wins. Example: merging card X, then card Y, yields Y.
        return second;
    }
}
