/*
 * Looks up the stored card by funNum and emits a list holding its group entity, or an empty list
 * when there is no card or no group, then completes.
 */
package com.huawei.android.tips.common.card.load;

import app.util.CommonUtils;
import com.huawei.android.tips.common.data.dao.DaoFactory;
import com.huawei.android.tips.common.data.entity.CardEntity;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Optional;

public final class GroupByCardOnSubscribe implements ObservableOnSubscribe {
    public final String funNum;

    public GroupByCardOnSubscribe(String funNum) {
        this.funNum = funNum;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        // Optional.map turns a null group entity into an empty Optional, so a card with no group
        // follows the empty-list branch.
        Optional group = DaoFactory.getInstance().getGroupCardDao().getCard(funNum).map(CardEntity::getGroupEntity);
        if (group.isPresent()) {
            ArrayList groups = CommonUtils.newArrayList();
            groups.add(group.get());
            emitter.onNext(groups);
            emitter.onComplete();
            return;
        }
        // An empty list rather than an error, so findGroupByFunNum later gives an empty Optional
        // and the caller can try the cloud.
        emitter.onNext(CommonUtils.newArrayList());
        emitter.onComplete();
    }
}
