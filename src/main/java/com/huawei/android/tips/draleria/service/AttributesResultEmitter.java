/*
 * Turns a HiCar attribute query callback into an RxJava stream: onResult casts the result to
 * CarAttributes, emits it and completes the emitter given at construction.
 */
package com.huawei.android.tips.draleria.service;

import com.huawei.hicarsdk.capability.attributes.CarAttributes;

import io.reactivex.rxjava3.core.ObservableEmitter;

public final class AttributesResultEmitter implements com.huawei.hicarsdk.capability.result.ResultHandler {
    public final ObservableEmitter emitter;

    public AttributesResultEmitter(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void onResult(Object obj) {
        io.reactivex.rxjava3.core.Emitter target = this.emitter;
        CarAttributes carAttributes = (CarAttributes) obj;
        int unused = DraleRiaService.ZERO;
        target.onNext(carAttributes);
        // Completing right after onNext ends the stream after this single value.
        target.onComplete();
    }
}
