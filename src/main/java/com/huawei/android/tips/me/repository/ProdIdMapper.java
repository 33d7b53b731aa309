/*
 * Untyped RxJava Function that turns a list of DeviceEntity into their product ids in the same
 * order; MyDeviceProvider uses it after a user refresh.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.me.db.entity.DeviceEntity;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;
import java.util.stream.Collectors;

public final class ProdIdMapper implements Function {
    public static final ProdIdMapper INSTANCE = new ProdIdMapper();

    private ProdIdMapper() {
    }

    @Override
    public final Object apply(Object deviceList) {
        // Unchecked cast, so input that is not a List throws ClassCastException; an empty list
        // yields an empty list.
        List<DeviceEntity> devices = (List<DeviceEntity>) deviceList;
        return devices.stream().map(DeviceEntity::getProdId).collect(Collectors.toList());
    }
}
