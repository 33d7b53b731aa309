package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.DeviceEntity;

import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

/**
 * For each device, looks up card data by its ProdId and hands it to DeviceMerger along with the
 * sync flag. Devices with no entry, or a null entry, are skipped.
 */
public final class ApplyDeviceCards implements Consumer {
    public final DeviceDaoImpl manager;
    public final Map cardDataMap;
    public final boolean mobileSyncSwitch;

    public ApplyDeviceCards(DeviceDaoImpl manager, Map cardDataMap, boolean mobileSyncSwitch) {
        this.manager = manager;
        this.cardDataMap = cardDataMap;
        this.mobileSyncSwitch = mobileSyncSwitch;
    }

    @Override
    public final void accept(Object obj) {
        DeviceDaoImpl daoImpl = this.manager;
        Map map = this.cardDataMap;
        boolean mobileSync = this.mobileSyncSwitch;
        DeviceEntity deviceEntity = (DeviceEntity) obj;

        Optional.ofNullable((DeviceEntity) map.get(deviceEntity.getProdId())).ifPresent(new DeviceMerger(daoImpl, deviceEntity, mobileSync));
    }
}
