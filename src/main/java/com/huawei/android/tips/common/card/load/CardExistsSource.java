/*
 * Reports whether a stored card passes a check: on subscription it looks the card up by id, emits
 * one Boolean and then completes.
 */
package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.common.data.dao.DaoFactory;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public final class CardExistsSource implements ObservableOnSubscribe {
    public CardExistsSource(String cardId) {
        this.cardId = cardId;
    }

    public final String cardId;

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        // A missing card yields false, and a found card is mapped to its Boolean by
        // CardCheckMapper.
        emitter.onNext(DaoFactory.getInstance().getGroupCardDao().getCard(this.cardId).map(CardCheckMapper.INSTANCE)
                .orElse(Boolean.FALSE));
        emitter.onComplete();
    }
}
