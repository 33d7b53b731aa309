package com.huawei.android.tips.launch.ui;

import e.a.a.b.d_2;

public final class WelcomePageConsumer implements d_2 {
    public final SplashActivity activity;

    public WelcomePageConsumer(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void accept(Object obj) {
        SplashActivity activity = this.activity;
        // Late timer callbacks must not place a fragment in a finishing or destroyed activity.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.showPrivacyPage();
        }
    }
}
