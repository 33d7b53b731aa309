/*
 * A shared, stateless RxJava Action whose run only writes an info log saying that finishing the
 * other activities was cancelled.
 */
package com.huawei.android.tips.launch.ui;

import com.huawei.android.tips.base.log.Logger;

import io.reactivex.rxjava3.functions.Action;

public final class CancelFinishTask implements Action {
    public static final CancelFinishTask INSTANCE = new CancelFinishTask();

    private CancelFinishTask() {
    }

    @Override
    public final void run() {
        Logger.info("cancel finishOtherActivity, because activity destroyed");
    }
}
