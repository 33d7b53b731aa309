/*
 * A stateless RxJava consumer of the Disposable handed over when the local group read is
 * subscribed; it only logs, so one shared instance serves every subscription.
 */
package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.base.log.Logger;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Logs "load card group from local start."
 */
public final class LocalGroupStartLogger implements Consumer<Disposable> {
    /**
     * The only instance, since the constructor is private and the class keeps no state.
     */
    public static final LocalGroupStartLogger INSTANCE = new LocalGroupStartLogger();

    private LocalGroupStartLogger() {
    }

    @Override
    public void accept(Disposable value) {
        Logger.info("load card group from local start.");
    }
}
