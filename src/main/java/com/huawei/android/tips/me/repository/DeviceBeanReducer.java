/*
 * Merge function for collecting DeviceBean values into a map: when two beans share a key, the
 * second one is kept and the first is discarded.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.me.bean.DeviceBean;

import java.util.function.BinaryOperator;

public final class DeviceBeanReducer implements BinaryOperator {
    public static final DeviceBeanReducer INSTANCE = new DeviceBeanReducer();

    private DeviceBeanReducer() {
    }

    @Override
    public final Object apply(Object first, Object second) {
        DeviceBean deviceBean = (DeviceBean) first;
        return (DeviceBean) second;
    }
}
