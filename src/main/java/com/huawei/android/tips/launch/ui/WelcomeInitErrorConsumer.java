/*
 * RxJava error handler for welcome page initialisation. It logs one fixed message and does not
 * include the Throwable's details.
 */
package com.huawei.android.tips.launch.ui;

import com.huawei.android.tips.base.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

public final class WelcomeInitErrorConsumer implements Consumer<Throwable> {
    public static final WelcomeInitErrorConsumer INSTANCE = new WelcomeInitErrorConsumer();

    private WelcomeInitErrorConsumer() {
    }

    @Override
    public final void accept(Throwable error) {
        Logger.errorMessage("welcome init exception");
    }
}
