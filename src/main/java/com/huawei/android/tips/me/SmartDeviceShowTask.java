/*
 * Reports a SHOW_MY_SMART_DEVICE event with content as its title; creating the task sends nothing,
 * and only run builds and reports the event.
 */
package com.huawei.android.tips.me;

import com.huawei.android.tips.common.component.stats.bd.BdEventBuilder;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.report.bd.BdEventFactory;

/**
 * Smart device show bi report.
 *
 */
public final class SmartDeviceShowTask implements Runnable {
    public final String content;

    public SmartDeviceShowTask(String content) {
        this.content = content;
    }

    @Override
    public void run() {
        BdEventBuilder builder = BdEventFactory.create(BdEventType.SHOW_MY_SMART_DEVICE);
        builder.setTitle(content);
        builder.report();
    }
}
