/*
 * Pushes an added card's current content to the car host. When this callback starts, it copies the
 * card's params bundle, adds the card style under "cardStyle" and passes it with the card id to
 * the connector's updateCard.
 */
package com.huawei.hicarsdk.card;

import android.os.Bundle;

import com.huawei.android.tips.me.AbilityConnector;
import com.huawei.hicarsdk.callback2.EventCallback;
import com.huawei.hicarsdk.card.base.CardBase;
import com.huawei.hicarsdk.connection.DraleRiaConnector;

/**
 * Sends the new content of an added card to the car host once connected.
 */
public final class UpdateCardTask extends EventCallback {
    private final int cardId;
    private final CardRequest request;

    public UpdateCardTask(int cardId, CardRequest request) {
        this.cardId = cardId;
        this.request = request;
    }

    @Override
    public void onStart() {
        DraleRiaConnector connector = DraleRiaConnector.instance;
        // Both the static connector instance and a CardBase request are needed; otherwise the
        // update is dropped with only a warning.
        if (connector == null || !(request instanceof CardBase)) {
            AbilityConnector.logWarning("CardMgr ", "update card: service or card is missing");
            return;
        }
        CardBase card = (CardBase) request;
        // Copying keeps the style key out of the card's own params bundle.
        Bundle params = new Bundle(card.params);
        params.putInt("cardStyle", card.cardStyle);
        connector.updateCard(cardId, null, params);
    }

    @Override
    public void onStop() {
        AbilityConnector.logWarning("CardMgr ", "update card: draleria not connected");
    }
}
