/*
 * Emits the received value as the single item and then completes, so any later item sent to the
 * same emitter is dropped.
 */
package com.huawei.android.tips.common.card.load;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.functions.Consumer;


public final class EmitListConsumer implements Consumer {
    public final ObservableEmitter emitter;

    public EmitListConsumer(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void accept(Object obj) {
        this.emitter.onNext(obj);
        this.emitter.onComplete();
    }
}
