/*
 * RxJava Consumer that carries the retry flag of an earlier CardsStatusModel over to a newly
 * emitted one.
 */
package com.huawei.android.tips.me.repository;

import app.util.CommonUtils;

import com.huawei.android.tips.common.model.CardsStatusModel;

import io.reactivex.rxjava3.functions.Consumer;

public final class NeedRetryUpdater implements Consumer {
    public final CardsStatusModel cardsStatus;

    public NeedRetryUpdater(CardsStatusModel cardsStatus) {
        this.cardsStatus = cardsStatus;
    }

    @Override
    public final void accept(Object newStatus) {
        CardsStatusModel model = (CardsStatusModel) newStatus;
        // Retry stays true only if it was already needed and the new model has no cards: an old
        // true with an empty or null list gives true, and any non-empty list gives false.
        model.setNeedRetry(this.cardsStatus.isNeedRetry() && CommonUtils.isCollectionEmpty(model.getCards()));
    }
}
