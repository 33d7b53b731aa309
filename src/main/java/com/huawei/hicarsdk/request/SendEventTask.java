/*
 * Sends a card event with its Bundle to the remote service once the connector starts the task.
 * onStart reads AbilityConnector.connector and calls sendEvent only when params is non-null and
 * the connector has both a service and the connected flag. Any failure is logged, not reported.
 * onStop does nothing, so a task stopped before a connection is dropped.
 */
package com.huawei.hicarsdk.request;

import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.android.tips.me.AbilityConnector;
import com.huawei.hicarsdk.callback2.EventCallback;
import com.huawei.hicarsdk.connection.DraleRiaConnector;

import java.util.Objects;

/**
 * 请求HiCar
 */
public final class SendEventTask extends EventCallback {
    public final Bundle params;
    public final int cardId;

    public SendEventTask(int cardId, Bundle params) {
        this.cardId = cardId;
        this.params = params;
    }

    @Override
    public void onStart() {
        DraleRiaConnector connector = AbilityConnector.connector;
        Objects.requireNonNull(connector);
        if (params == null) {
            AbilityConnector.logWarning("DraleRiaConnector ", "params is null");
            return;
        }
        if (connector.remoteService == null || !connector.isConnected()) {
            AbilityConnector.logWarning("DraleRiaConnector ", "DraleRiaConnector not running");
            return;
        }
        try {
            connector.remoteService.sendEvent(cardId, params);
        } catch (RemoteException e) {
            AbilityConnector.logError("DraleRiaConnector ", "sendEvent setValue find a remote exception! ");
        }
    }

    @Override
    public void onStop() {

    }
}
