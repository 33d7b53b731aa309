package com.huawei.android.tips.launch.ui;

import com.huawei.android.tips.common.AppContext;

import e.a.a.b.d_2;

/**
 * Each emission passes the held SplashActivity to AppContext.finishOtherActivities; the emitted
 * Long is ignored.
 */
public final class SplashFinishConsumer implements d_2<Long> {
    public final SplashActivity activity;

    public SplashFinishConsumer(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override // e.a.a.b.d_2
    public final void accept(Long l) {
        AppContext.finishOtherActivities(this.activity);
    }
}
