/*
 * Identity function that casts each element to DeviceProfileBean, typing stream elements without
 * changing them.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.me.bean.DeviceProfileBean;

import java.util.function.Function;

/**
 * Cast the element to DeviceProfileBean
 */
public final class ToDeviceProfileFunction implements Function {
    public static final ToDeviceProfileFunction INSTANCE = new ToDeviceProfileFunction();

    private ToDeviceProfileFunction() {
    }

    @Override
    public Object apply(Object device) {
        // Any other element type throws ClassCastException. null passes through.
        return (DeviceProfileBean) device;
    }
}
