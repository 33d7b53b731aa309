/*
 * Completion listener for a push turn-off task that only logs whether the task succeeded.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.base.log.Logger;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;

/**
 * turn off push status listener
 */
public final class PushDisableListener implements OnCompleteListener {
    public static final PushDisableListener INSTANCE = new PushDisableListener();

    private PushDisableListener() {
    }

    @Override
    public void onComplete(Task task) {
        // A failure is logged without the exception detail. No retry or state change follows, so
        // the log line is the only effect.
        Logger.info(task.isSuccessful() ? "turnOffPush success" : "turnOffPush fail");
    }
}
