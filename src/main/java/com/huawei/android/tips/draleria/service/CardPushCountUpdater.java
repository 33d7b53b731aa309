/*
 * Consumer applied to a card being pushed: it increments pushCount, stamps lastOngoingPushTime
 * with the current time and writes the card back through the DraleRiaDaoImpl singleton.
 */
package com.huawei.android.tips.draleria.service;

import com.huawei.android.tips.draleria.db.dao.DraleRiaDaoImpl;
import com.huawei.android.tips.draleria.db.entity.DraleRiaCardEntity;

import java.util.Objects;
import java.util.function.Consumer;

public final class CardPushCountUpdater implements Consumer {
    public final DraleRiaService.CardPushHandler handler;

    public CardPushCountUpdater(DraleRiaService.CardPushHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void accept(Object obj) {
        DraleRiaService.CardPushHandler cardPushHandler = this.handler;
        DraleRiaCardEntity card = (DraleRiaCardEntity) obj;
        // A null handler throws NullPointerException here, before the card is changed.
        Objects.requireNonNull(cardPushHandler);
        // The new count feeds CardPushComparator, which places cards pushed fewer than two times
        // ahead of the rest.
        card.setPushCount(card.getPushCount() + 1);
        card.setLastOngoingPushTime(System.currentTimeMillis());
        Objects.requireNonNull(cardPushHandler.service.cardRepository);
        DraleRiaDaoImpl.getInstance().updateCard(card);
    }
}
