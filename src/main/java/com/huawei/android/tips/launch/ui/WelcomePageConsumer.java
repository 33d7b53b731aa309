/*
 * Error handler for the 600 ms timer in SplashActivity.scheduleJump. It ignores the error and
 * shows the privacy page.
 */
package com.huawei.android.tips.launch.ui;

import io.reactivex.rxjava3.functions.Consumer;

public final class WelcomePageConsumer implements Consumer {
    public final SplashActivity activity;

    public WelcomePageConsumer(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void accept(Object error) {
        SplashActivity activity = this.activity;
        // The privacy page is not shown once the activity is finishing or destroyed.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.showPrivacyPage();
        }
    }
}
