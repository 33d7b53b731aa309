package com.huawei.android.tips.launch.ui;

import com.huawei.android.tips.base.log.Logger;

import e.a.a.b.a_2;

/**
 * Stateless singleton whose run only logs that finishing the other activities was cancelled.
 */
public final class CancelFinishTask implements a_2 {
    public static final CancelFinishTask INSTANCE = new CancelFinishTask();

    private CancelFinishTask() {
    }

    @Override // e.a.a.b.a_2
    public final void run() {
        Logger.info("cancel finishOtherActivity, because activity destroyed");
    }
}
