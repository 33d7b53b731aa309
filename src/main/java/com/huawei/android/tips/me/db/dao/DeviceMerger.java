package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.DeviceFromType;
import com.huawei.android.tips.me.db.entity.DeviceEntity;

import java.util.function.Consumer;

/**
 * 用已有设备的信息更新新增设备，并将其置为有效
 *
 */
public final class DeviceMerger implements Consumer<DeviceEntity> {
    public final DeviceDaoImpl dao;
    public final DeviceEntity storedDevice;
    public final boolean keepId;

    /**
     * 自带构造器
     *
     * @param dao 本类依赖的device dao
     * @param storedDevice 已有设备
     * @param keepId 是否保持ID
     */
    public DeviceMerger(DeviceDaoImpl dao, DeviceEntity storedDevice, boolean keepId) {
        this.dao = dao;
        this.storedDevice = storedDevice;
        this.keepId = keepId;
    }

    @Override
    public void accept(DeviceEntity incomingDevice) {
        DeviceFromType fromType = incomingDevice.getFromType();
        // Source and owner are taken from the stored device only when the incoming one is INVALID,
        // or is FEATURE_RECOMMEND while the stored device is valid.
        if (fromType == DeviceFromType.INVALID
                || (storedDevice.getIsValid() && fromType == DeviceFromType.FEATURE_RECOMMEND)) {
            incomingDevice.setFromType(storedDevice.getFromType());
            incomingDevice.setUserHash(storedDevice.getUserHash());
        }

        // With keepId false, the incoming device takes the stored row's id.
        if (!keepId) {
            incomingDevice.setId(storedDevice.getId());
        }
        // A merged device always ends up valid.
        incomingDevice.setIsValid(true);
    }
}
