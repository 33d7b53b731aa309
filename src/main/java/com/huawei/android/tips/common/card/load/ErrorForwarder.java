/*
 * Passes any error it receives on to the held emitter; the value must be a Throwable, or the cast
 * fails.
 */
package com.huawei.android.tips.common.card.load;

import io.reactivex.rxjava3.functions.Consumer;

import io.reactivex.rxjava3.core.ObservableEmitter;

public final class ErrorForwarder implements Consumer {
    public ErrorForwarder(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    public final ObservableEmitter emitter;

    @Override
    public final void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        // A disposed emitter is skipped, so the error is not sent to RxJava's global handler as
        // undeliverable.
        if (!emitter.isDisposed()) {
            emitter.onError(throwable);
        }
    }
}
