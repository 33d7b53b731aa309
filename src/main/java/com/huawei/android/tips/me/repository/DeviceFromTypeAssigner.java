/*
 * Sets each device bean's source type by looking up the bean's product id in a caller-supplied
 * map.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.me.bean.DeviceBean;
import com.huawei.android.tips.me.db.DeviceFromType;

import java.util.Map;
import java.util.function.Consumer;

/**
 * assign device from type
 */
public final class DeviceFromTypeAssigner implements java.util.function.Consumer {
    /**
     * Keys are product ids and values are DeviceFromType. A product id missing from the map
     * defaults to PROFILE.
     */
    public final Map fromTypes;

    /**
     * DeviceFromTypeAssigner
     *
     * @param fromTypes DeviceFromType by product ID
     */
    public DeviceFromTypeAssigner(Map fromTypes) {
        this.fromTypes = fromTypes;
    }

    /**
     * A key explicitly mapped to null yields null, because getOrDefault falls back only when the
     * key is absent.
     */
    @Override
    public void accept(Object device) {
        ((DeviceBean) device).setFromType(
                (DeviceFromType) fromTypes.getOrDefault(((DeviceBean) device).getProdId(), DeviceFromType.PROFILE));
    }
}
