/*
 * Merge function for DeviceFromType values: on a key collision the second value wins, so the last
 * type seen for a key is kept.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.me.db.DeviceFromType;

import java.util.function.BinaryOperator;

public final class DeviceFromTypeReducer implements BinaryOperator {
    public static final DeviceFromTypeReducer INSTANCE = new DeviceFromTypeReducer();

    private DeviceFromTypeReducer() {
    }

    @Override
    public final Object apply(Object first, Object second) {
        DeviceFromType deviceFromType = (DeviceFromType) first;
        return (DeviceFromType) second;
    }
}
