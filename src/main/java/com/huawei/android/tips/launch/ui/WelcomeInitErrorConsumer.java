package com.huawei.android.tips.launch.ui;

import com.huawei.android.tips.base.log.Logger;

import e.a.a.b.d_2;

/**
 * Logs a fixed message. The error object itself is discarded.
 */
public final class WelcomeInitErrorConsumer implements d_2 {
    public static final WelcomeInitErrorConsumer INSTANCE = new WelcomeInitErrorConsumer();

    private WelcomeInitErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        Logger.errorMessage("welcome init exception");
    }
}
