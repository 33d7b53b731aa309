/*
 * On each subscription, asks the group card DAO for the card with the given function number, emits
 * the resulting Optional once, then completes; the lookup runs on the thread that subscribes.
 */
package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.common.data.dao.DaoFactory;
import com.huawei.android.tips.common.data.entity.CardEntity;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.Optional;

/**
 * Emits the stored card of one function number (empty when none), then completes.
 */
public final class CardQueryObservable implements ObservableOnSubscribe<Optional<CardEntity>> {
    private final String funNum;

    public CardQueryObservable(String funNum) {
        this.funNum = funNum;
    }

    @Override
    public void subscribe(ObservableEmitter<Optional<CardEntity>> emitter) {
        // The Optional is passed on unchanged, so a missing card still arrives as an item, not as
        // an error.
        emitter.onNext(DaoFactory.getInstance().getGroupCardDao().getCard(funNum));
        emitter.onComplete();
    }
}
