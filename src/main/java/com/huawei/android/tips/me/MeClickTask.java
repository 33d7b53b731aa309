/*
 * Reports a ME_CLICK event whose position field is the click value given at construction; only run
 * builds and sends it, so the work can be handed to an executor.
 */
package com.huawei.android.tips.me;

import com.huawei.android.tips.common.component.stats.bd.BdEventBuilder;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.report.bd.BdEventFactory;

/**
 * me click bi report.
 *
 */
public final class MeClickTask implements Runnable {

    public final String clickValue;

    public MeClickTask(String clickValue) {
        this.clickValue = clickValue;
    }

    @Override
    public void run() {
        BdEventBuilder builder = BdEventFactory.create(BdEventType.ME_CLICK);
        builder.setPosition(clickValue);
        builder.report();
    }
}
