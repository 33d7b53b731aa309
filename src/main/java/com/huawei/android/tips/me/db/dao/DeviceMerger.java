package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.DeviceFromType;
import com.huawei.android.tips.me.db.entity.DeviceEntity;

import java.util.function.Consumer;

/**
 * 用新增设备的信息更新已有设备，并将其置为有效
 *
 */
public final class DeviceMerger implements Consumer<DeviceEntity> {
    public final DeviceDaoImpl dao;
    public final DeviceEntity newDevice;
    public final boolean keepId;

    /**
     * 自带构造器
     *
     * @param dao 本类依赖的device dao
     * @param newDevice 新增设备
     * @param keepId 是否保持ID
     */
    public DeviceMerger(DeviceDaoImpl dao, DeviceEntity newDevice, boolean keepId) {
        this.dao = dao;
        this.newDevice = newDevice;
        this.keepId = keepId;
    }

    @Override
    public void accept(DeviceEntity t) {
        DeviceFromType fromType = t.getFromType();
        // Source and owner are taken from the new device only when the stored one is INVALID, or
        // is FEATURE_RECOMMEND while the new device is valid.
        if (fromType == DeviceFromType.INVALID
                || (newDevice.getIsValid() && fromType == DeviceFromType.FEATURE_RECOMMEND)) {
            t.setFromType(newDevice.getFromType());
            t.setUserHash(newDevice.getUserHash());
        }

        // With keepId false, the stored row takes the new device's id.
        if (!keepId) {
            t.setId(newDevice.getId());
        }
        // A merged device always ends up valid.
        t.setIsValid(true);
    }
}
