/*
 * Receives the common entity from a cloud fetch and forwards the first card whose fun number
 * equals funNum to a waiting emitter. Groups are scanned in list order, and the cards of each
 * group in order. Null groups, empty card lists and null cards are skipped. A null entity or an
 * empty group list completes the emitter with no item, while a non-empty list with no match
 * signals an error instead.
 */
package com.huawei.android.tips.draleria.repository;

import app.util.CommonUtils;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.draleria.db.entity.DraleRiaCardEntity;
import com.huawei.android.tips.draleria.db.entity.DraleRiaCommonEntity;
import com.huawei.android.tips.draleria.db.entity.DraleRiaGroupEntity;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.List;
import java.util.Optional;

/**
 * 通过fun_num获取card
 *
 */
public final class CardByFunNumConsumer implements Consumer<DraleRiaCommonEntity> {
    private final DraleRiaRepository repository;

    /**
     * This emitter belongs to the calling source, and this consumer ends it with either onComplete
     * or onError.
     */
    private final ObservableEmitter emitter;

    private final String funNum;

    public CardByFunNumConsumer(DraleRiaRepository repository, ObservableEmitter emitter, String funNum) {
        this.repository = repository;
        this.emitter = emitter;
        this.funNum = funNum;
    }

    @Override
    public final void accept(DraleRiaCommonEntity draleRiaCommonEntity) {
        if (draleRiaCommonEntity == null || CommonUtils.isCollectionEmpty(draleRiaCommonEntity.getGroups())) {
            emitter.onComplete();
            return;
        }
        Optional<DraleRiaCardEntity> cardEntityOptional = parseGroupListToCard(draleRiaCommonEntity.getGroups(), funNum);
        if (cardEntityOptional.isPresent()) {
            // The Optional itself is emitted, so downstream receives Optional<DraleRiaCardEntity>
            // rather than the bare card.
            emitter.onNext(cardEntityOptional);
            emitter.onComplete();
        } else {
            emitter.onError(new Throwable("funNum cannot query any data"));
        }
    }

    // 在分组列表中查找funNum对应的第一个card
    private Optional<DraleRiaCardEntity> parseGroupListToCard(List<DraleRiaGroupEntity> groups, String funNum) {
        // An empty funNum finds no match here, and accept turns that into an error.
        if (CommonUtils.isCollectionEmpty(groups) || StringUtils.isEmpty(funNum)) {
            Logger.warn("fail parseGroupListToCard.invalidate param");
            return Optional.empty();
        }
        for (DraleRiaGroupEntity groupEntity : groups) {
            if (groupEntity == null) {
                continue;
            }
            List<DraleRiaCardEntity> cards = groupEntity.getCards();
            if (CommonUtils.isCollectionEmpty(cards)) {
                continue;
            }
            for (DraleRiaCardEntity cardEntity : cards) {
                // The first match wins: if two groups both hold a card with this funNum, the card
                // from the earlier group is returned.
                if (cardEntity != null && StringUtils.isEqual(funNum, cardEntity.getFunNum())) {
                    return Optional.ofNullable(cardEntity);
                }
            }
        }
        return Optional.empty();
    }
}
