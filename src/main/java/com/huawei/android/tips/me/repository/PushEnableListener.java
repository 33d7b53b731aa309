package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.base.log.Logger;

import d.b.f.a.c_2;
import d.b.f.a.f_2;

/**
 * turn on push status listener
 */
public final class PushEnableListener implements c_2 {
    public static final PushEnableListener INSTANCE = new PushEnableListener();

    private PushEnableListener() {
    }

    /**
     * Only logs the outcome; a failure is neither retried nor passed on.
     */
    @Override
    public void onComplete(f_2 task) {
        Logger.info(task.k() ? "turnOnPush success" : "turnOnPush fail");
    }
}
