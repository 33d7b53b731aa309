/*
 * ObservableOnSubscribe singleton that, for each subscriber, emits true once and then completes,
 * without checking any condition.
 */
package com.huawei.android.tips.me.repository;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public final class TrueEmitter implements ObservableOnSubscribe<Boolean> {
    public static final TrueEmitter INSTANCE = new TrueEmitter();

    /**
     * The private constructor leaves INSTANCE as the only instance.
     */
    private TrueEmitter() {
    }

    @Override
    public final void subscribe(ObservableEmitter<Boolean> emitter) {
        int loginFlag = LegalRepository.DEFAULT_FLAG;
        emitter.onNext(true);
        emitter.onComplete();
    }
}
