/*
 * Each subscription starts a new cloud fetch and merge. onErrorComplete keeps the error from
 * reaching the inner subscribe, which has no error callback, after tryOnError has passed it on;
 * tryOnError does nothing if the emitter is already disposed.
 */
package com.huawei.android.tips.common.card.load;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * Links loadCardGroups to this emitter. EmitListConsumer gets the list and emitter::tryOnError gets
 * the error.
 */
public final class CloudGroupOnSubscribe implements ObservableOnSubscribe {
    public final CardGroupLoader cardGroupLoader;

    public CloudGroupOnSubscribe(CardGroupLoader cardGroupLoader) {
        this.cardGroupLoader = cardGroupLoader;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        this.cardGroupLoader.loadCardGroups().doOnNext(new EmitListConsumer(emitter)).doOnError(error -> emitter.tryOnError((Throwable) error)).onErrorComplete().subscribe();
    }
}
