/*
 * Passes an upstream error to the emitter only while it is not disposed; RxJava would otherwise
 * send the error to its global error handler.
 */
package com.huawei.android.tips.common.card.load;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorForwardConsumer implements Consumer {
    public final ObservableEmitter emitter;

    public ErrorForwardConsumer(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        if (!emitter.isDisposed()) {
            emitter.onError(throwable);
        }
    }
}
