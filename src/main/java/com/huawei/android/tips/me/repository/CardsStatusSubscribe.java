/*
 * Observable source that emits one prebuilt CardsStatusModel and completes, passing a model
 * unchanged into a reactive chain.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.common.model.CardsStatusModel;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * subscribe cards status
 */
public final class CardsStatusSubscribe implements ObservableOnSubscribe {
    public final CardsStatusModel model;

    /**
     * CardsStatusSubscribe
     *
     * @param model CardsStatusModel
     */
    public CardsStatusSubscribe(CardsStatusModel model) {
        this.model = model;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        // Every subscriber receives the same model instance rather than a copy, so changes made
        // downstream are visible to later subscribers.
        emitter.onNext(model);
        emitter.onComplete();
    }
}
