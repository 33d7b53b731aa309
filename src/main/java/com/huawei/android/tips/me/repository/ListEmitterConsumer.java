/*
 * Consumer that, given an ObservableEmitter, emits the list held since construction as a single
 * item and then completes the emitter.
 */
package com.huawei.android.tips.me.repository;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.List;
import java.util.function.Consumer;

public final class ListEmitterConsumer implements Consumer {
    public final List items;

    public ListEmitterConsumer(List list) {
        items = list;
    }

    @Override
    public final void accept(Object obj) {
        ObservableEmitter emitter = (ObservableEmitter) obj;
        emitter.onNext(items);
        emitter.onComplete();
    }
}
