/*
 * Adds one card on the car host: onStart takes the connector's remote service, copies the card's
 * params with "cardStyle" added, calls addCard and passes the returned id to onStatus. A missing
 * service, a request that is not a CardBase, or a RemoteException each end in onStop, which
 * reports onDisconnect.
 */
package com.huawei.hicarsdk.card;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import app.draleria.aidl.IDraleRiaService;

import com.huawei.android.tips.me.AbilityConnector;
import com.huawei.hicarsdk.callback2.ConnectionListener;
import com.huawei.hicarsdk.callback2.EventCallback;
import com.huawei.hicarsdk.card.base.CardBase;
import com.huawei.hicarsdk.connection.DraleRiaConnector;

/**
 * Adds a card on the car host once connected and reports the host's card id to the listener.
 */
public final class CreateCardTask extends EventCallback {
    private final CardRequest request;
    private final Context context;
    /**
     * May be null; every report to it is then skipped.
     */
    private final ConnectionListener callback;

    public CreateCardTask(CardRequest request, Context context, ConnectionListener callback) {
        this.request = request;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        IDraleRiaService remote = DraleRiaConnector.getInstance(context).remoteService;
        // The type check comes before the cast below, so a request of another type never throws.
        if (remote == null || !(request instanceof CardBase)) {
            AbilityConnector.logWarning("CardMgr ", "create card: service or card is missing");
            onStop();
            return;
        }
        CardBase card = (CardBase) request;
        // Working on a copy keeps "cardStyle" out of the card's own params bundle.
        Bundle params = new Bundle(card.params);
        params.putInt("cardStyle", card.cardStyle);
        try {
            int cardId = remote.addCard(card.cardType, params);
            AbilityConnector.logInfo("CardMgr ", "card created, cardId: " + cardId);
            if (callback != null) {
                callback.onStatus(cardId);
            }
        } catch (RemoteException e) {
            AbilityConnector.logError("CardMgr ", "create card find a remote exception!");
            onStop();
        }
    }

    @Override
    public void onStop() {
        if (callback != null) {
            callback.onDisconnect();
        }
    }
}
