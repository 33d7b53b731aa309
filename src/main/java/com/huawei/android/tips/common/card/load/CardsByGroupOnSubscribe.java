/*
 * When subscribed, reads the stored cards of groupNum, keeps them only if CardListFilter accepts
 * the list, then emits one list and completes.
 */
package com.huawei.android.tips.common.card.load;

import app.util.CommonUtils;
import com.huawei.android.tips.common.data.dao.DaoFactory;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.List;
import java.util.Optional;

public final class CardsByGroupOnSubscribe implements ObservableOnSubscribe {
    public final String groupNum;

    public CardsByGroupOnSubscribe(String groupNum) {
        this.groupNum = groupNum;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        Optional cards = DaoFactory.getInstance().getGroupCardDao().getCards(groupNum).filter(CardListFilter.INSTANCE);
        List result = CommonUtils.newArrayList();
        // The cards are copied into a fresh list, so an empty list is emitted when there are no
        // cards or the filter rejects them.
        cards.ifPresent(list -> result.addAll((List) list));
        emitter.onNext(result);
        emitter.onComplete();
    }
}
