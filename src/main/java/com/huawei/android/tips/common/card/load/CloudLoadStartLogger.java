/*
 * A stateless RxJava consumer of the Disposable handed over when a cloud load is subscribed; it
 * only writes a log line, so one shared instance serves every subscription.
 */
package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.base.log.Logger;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Logs "load card group from cloud start."
 */
public final class CloudLoadStartLogger implements Consumer<Disposable> {
    /**
     * The only instance, since the constructor is private and the class keeps no state.
     */
    public static final CloudLoadStartLogger INSTANCE = new CloudLoadStartLogger();

    private CloudLoadStartLogger() {
    }

    @Override
    public void accept(Disposable value) {
        Logger.info("load card group from cloud start.");
    }
}
