package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.DeviceEntity;

import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

/**
 * For each stored device, looks up the incoming device with its ProdId and hands it to
 * DeviceMerger along with the keep-id flag. Devices with no entry, or a null entry, are skipped.
 */
public final class ApplyDeviceCards implements Consumer {
    public final DeviceDaoImpl manager;
    public final Map incomingDevices;
    public final boolean keepId;

    public ApplyDeviceCards(DeviceDaoImpl manager, Map incomingDevices, boolean keepId) {
        this.manager = manager;
        this.incomingDevices = incomingDevices;
        this.keepId = keepId;
    }

    @Override
    public final void accept(Object storedDevice) {
        DeviceEntity deviceEntity = (DeviceEntity) storedDevice;

        Optional.ofNullable((DeviceEntity) this.incomingDevices.get(deviceEntity.getProdId()))
                .ifPresent(new DeviceMerger(this.manager, deviceEntity, this.keepId));
    }
}
