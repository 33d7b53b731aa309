package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.base.log.Logger;

import d.b.f.a.c_2;
import d.b.f.a.f_2;

/**
 * turn off push status listener
 */
public final class PushDisableListener implements c_2 {
    public static final PushDisableListener INSTANCE = new PushDisableListener();

    private PushDisableListener() {
    }

    /**
     * Only logs the outcome; a failure is neither retried nor passed on.
     */
    @Override
    public void onComplete(f_2 task) {
        Logger.info(task.k() ? "turnOffPush success" : "turnOffPush fail");
    }
}
