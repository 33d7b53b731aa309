/*
 * RxJava consumer bound to one SplashActivity: each emitted Long is ignored and instead triggers
 * AppGlobal.finishOtherActivity with that activity.
 */
package com.huawei.android.tips.launch.ui;

import com.huawei.android.tips.common.AppGlobal;

import io.reactivex.rxjava3.functions.Consumer;

public final class SplashFinishConsumer implements Consumer<Long> {
    public final SplashActivity activity;

    public SplashFinishConsumer(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void accept(Long tick) {
        AppGlobal.finishOtherActivity(this.activity);
    }
}
