/*
 * RxJava error callback that logs the failure, with its stack trace, under "finishOtherActivity
 * failed". SplashActivity.onResume passes it to its delayed finish timer.
 */
package com.huawei.android.tips.launch.ui;

import com.huawei.android.tips.base.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

public final class FinishActivityErrorConsumer implements Consumer {
    public static final FinishActivityErrorConsumer INSTANCE = new FinishActivityErrorConsumer();

    private FinishActivityErrorConsumer() {
    }

    @Override
    public final void accept(Object error) {
        Logger.errorTrace("finishOtherActivity failed", (Throwable) error);
    }
}
