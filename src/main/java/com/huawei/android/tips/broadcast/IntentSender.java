package com.huawei.android.tips.broadcast;

import android.content.Context;
import android.content.Intent;

import com.huawei.android.tips.common.AppGlobal;

/**
 * Sends the app's own broadcasts: only receivers of this package get them.
 */
public final class IntentSender {
    private IntentSender() {
    }

    /**
     * Broadcasts an intent with the action to this package. Nothing is sent before the app
     * context exists or for an empty action.
     */
    public static void send(String action) {
        Context context = AppGlobal.getContext();
        if (context == null || action == null || action.isEmpty()) {
            return;
        }
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
