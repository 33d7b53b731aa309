/*
 * Maps an agreement result to a new observable. Subscribing to it calls the legal repository's
 * emitAgreeResult with the stored out-jump flag, the boolean result and the emitter.
 */
package com.huawei.android.tips.me.repository;

import io.reactivex.rxjava3.functions.Function;

import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;

/**
 * Create the observable that handles the agreement result
 */
public final class ReloadTriggerMapper implements Function {
    public final LegalRepository repository;

    public final boolean outJump;

    /**
     * ReloadTriggerMapper
     *
     * @param repository LegalRepository
     * @param outJump is outjump
     */
    public ReloadTriggerMapper(LegalRepository repository, boolean outJump) {
        this.repository = repository;
        this.outJump = outJump;
    }

    @Override
    public Object apply(Object agree) {
        // Input must be a Boolean. A null is passed on as null, and any other type throws
        // ClassCastException.
        Boolean agreed = (Boolean) agree;
        // Nothing runs until subscription, and each subscriber triggers its own emitAgreeResult
        // call.
        ObservableOnSubscribe subscribe = emitter -> repository.emitAgreeResult(outJump, agreed, emitter);
        return new ObservableCreate<>(subscribe);
    }
}
