/*
 * Reports a smart-device click as a MY_DEVICE_CLICK event, filling in the type, product id, type
 * name and page id from the device, plus a sequence number from its list position. Only run builds
 * and reports the event, so the task can be handed to an executor.
 */
package com.huawei.android.tips.me;

import com.huawei.android.tips.common.component.stats.bd.BdEventBuilder;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.report.bd.BdEventFactory;
import com.huawei.android.tips.me.db.entity.DeviceEntity;

/**
 * Smart device click bi report.
 *
 */
public final class DeviceClickTask implements Runnable {

    public final DeviceEntity device;
    public final int position;
    public final String pageId;

    public DeviceClickTask(DeviceEntity device, int position, String pageId) {
        this.device = device;
        this.position = position;
        this.pageId = pageId;
    }

    @Override
    public void run() {
        BdEventBuilder builder = BdEventFactory.create(BdEventType.MY_DEVICE_CLICK);
        builder.setType(device.getDeviceType());
        builder.setProd(device.getProdId());
        builder.setTitle(device.getDeviceTypeName());
        // position is zero-based and seq is one-based, so the first item reports 1.
        builder.setSeq(String.valueOf(this.position + 1));
        builder.setPosition(pageId);
        builder.report();
    }
}
