/*
 * Cleans and orders a list of device entities. Valid devices are indexed by device type. Invalid
 * devices whose type already has a valid device are then removed from the caller's list in place;
 * they are first collected into a separate list so the source is not modified while it is being
 * streamed. The remainder is returned as a new list with valid devices first, then ordered by the
 * more-type flag.
 */
package com.huawei.android.tips.me.repository;

import app.util.CommonUtils;

import io.reactivex.rxjava3.functions.Function;

import com.huawei.android.tips.me.db.entity.DeviceEntity;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Device list sorter
 */
public final class DeviceListSorter implements Function {
    public final DeviceRepository repository;

    /**
     * DeviceListSorter
     *
     * @param repository DeviceRepository
     */
    public DeviceListSorter(DeviceRepository repository) {
        this.repository = repository;
    }

    @Override
    public Object apply(Object deviceList) {
        // An empty input returns a new empty list rather than the input itself.
        if (CommonUtils.isCollectionEmpty((List) deviceList)) {
            return CommonUtils.newArrayList();
        }
        // Only valid devices enter the map. When two share a device type, LastDeviceMerger keeps
        // the later one, e.g. valid A then valid B of type x maps x to B.
        Map<String, DeviceEntity> deviceType2DeviceMap =
                (Map<String, DeviceEntity>) ((List<DeviceEntity>) deviceList).stream()
                        .filter(DeviceEntity::getIsValid)
                        .collect(Collectors.toMap(DeviceEntity::getDeviceType,
                                DeviceEntityIdentityFunction.INSTANCE, LastDeviceMerger.INSTANCE));

        // drop invalid devices whose type already has a valid device
        ((List<DeviceEntity>) ((List<DeviceEntity>) deviceList).stream()
                .filter(InvalidDevicePredicate.INSTANCE)
                .collect(Collectors.toList()))
                .stream()
                .filter(new DeviceTypeMatchPredicate(deviceType2DeviceMap))
                .forEach(device -> ((List) deviceList).remove(device));
        // Boolean ordering puts false before true, so the reversed first key puts valid devices
        // first. Within each group, isMoreType false comes before true, and the stream sort keeps
        // the original order among equals.
        return ((List<DeviceEntity>) deviceList).stream()
                .sorted(Comparator.comparing(DeviceEntity::getIsValid)
                        .reversed()
                        .thenComparing(DeviceEntity::isMoreType))
                .collect(Collectors.toList());
    }
}
