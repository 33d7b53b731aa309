/*
 * Result callback that pushes one CarAttributes result into an RxJava emitter and then completes
 * it, which turns a callback query into a one-item stream.
 */
package com.huawei.android.tips.draleria.ui;

import com.huawei.hicarsdk.capability.attributes.CarAttributes;
import com.huawei.hicarsdk.capability.result.ResultHandler;

import io.reactivex.rxjava3.core.ObservableEmitter;

public final class CarAttributesEmitter implements ResultHandler {
    public final ObservableEmitter emitter;

    public CarAttributesEmitter(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void onResult(Object o) {
        // The cast is unchecked, so a result of any other type throws ClassCastException here.
        CarAttributes carAttributes = (CarAttributes) o;
        // onNext has to come before onComplete, because an emitter ignores items sent after
        // completion.
        this.emitter.onNext(carAttributes);
        this.emitter.onComplete();
    }
}
