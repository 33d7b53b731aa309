/*
 * Completion listener for a push turn-on task that only logs whether the task succeeded.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.base.log.Logger;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;

/**
 * turn on push status listener
 */
public final class PushEnableListener implements OnCompleteListener {
    public static final PushEnableListener INSTANCE = new PushEnableListener();

    private PushEnableListener() {
    }

    @Override
    public void onComplete(Task task) {
        // A failure logs just the fixed message. Nothing is retried and no state is changed here.
        Logger.info(task.isSuccessful() ? "turnOnPush success" : "turnOnPush fail");
    }
}
