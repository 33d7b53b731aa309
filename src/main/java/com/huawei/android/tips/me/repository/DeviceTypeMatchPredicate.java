package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.me.db.entity.DeviceEntity;

import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * If deviceType is in the map
 */
public final class DeviceTypeMatchPredicate implements Predicate {
    public final Map deviceTypes;

    /**
     * DeviceTypeMatchPredicate
     *
     * @param deviceTypes map for device type
     */
    public DeviceTypeMatchPredicate(Map deviceTypes) {
        this.deviceTypes = deviceTypes;
    }

    /**
     * True only for a non-null map entry. With DeviceListSorter's map, that means a valid device
     * of the same type exists.
     */
    @Override
    public boolean test(Object data) {
        return !Objects.isNull(deviceTypes.get(((DeviceEntity) data).getDeviceType()));
    }
}
