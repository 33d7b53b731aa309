/*
 * Identity function that casts each element to DeviceBean, typing stream elements without changing
 * them.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.me.bean.DeviceBean;

import java.util.function.Function;

/**
 * Cast the element to DeviceBean
 */
public final class DeviceIdentityFunction implements Function {
    public static final DeviceIdentityFunction INSTANCE = new DeviceIdentityFunction();

    private DeviceIdentityFunction() {
    }

    @Override
    public Object apply(Object device) {
        // Elements of another type throw ClassCastException. null passes through.
        return (DeviceBean) device;
    }
}
