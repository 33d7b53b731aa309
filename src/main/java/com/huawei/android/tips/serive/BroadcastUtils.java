package com.huawei.android.tips.serive;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

/**
 * Broadcasts go through LocalBroadcastManager and stay inside this app's process; every call needs
 * AppContext to already hold the application.
 */
public final class BroadcastUtils {

    public static void sendLocalBroadcast(String action) {
        sendBroadcast(action, null);
    }

    /**
     * regist local receiver
     * @param broadcast receiver object
     * @param action intent action string
     * @see #registerReceiver
     */
    public static void registerLocalReceiver(BroadcastReceiver broadcast,
            String... action) {
        registerReceiver(broadcast, action);
    }

    /**
     * unregist local receiver
     * @param broadcast receiver object
     * @see #unregisterReceiver
     */
    public static void unregisterLocalReceiver(BroadcastReceiver broadcast) {
        unregisterReceiver(broadcast);
    }

    /** regist receiver to local broadcast
     * @param broadcast BroadcastReceiver Object
     * @param action intent action string
     */
    private static void registerReceiver(BroadcastReceiver broadcast,
            String... action) {
        // A null receiver is ignored rather than registered.
        if (broadcast == null) {
            return;
        }
        // A filter with no actions would match nothing, so registration is skipped.
        if (action == null || action.length == 0) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        for (int i = 0; i < action.length; i++) {
            filter.addAction(action[i]);
        }
        LocalBroadcastManager.getInstance(AppContext.getInstance().getApplication())
                .registerReceiver(broadcast, filter);
    }

    /**
     * send local broadcast
     * @param action action string
     * @param intent Intent Object
     */
    private static void sendBroadcast(String action, Intent intent) {
        // Null or empty actions are dropped silently and nothing is sent.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        Intent broadIntent = null;
        if (intent == null) {
            broadIntent = new Intent();
        } else {
            // Works on a copy, so setting the action below leaves the caller's intent unchanged.
            broadIntent = new Intent(intent);
        }
        broadIntent.setAction(action);
        LocalBroadcastManager.getInstance(AppContext.getInstance().getApplication())
                .sendBroadcast(broadIntent);
    }

    /**
     * Unregister a previously registered BroadcastReceiver in local broadcast.
     * @param broadcast BroadcastReceiver Object
     */
    private static void unregisterReceiver(BroadcastReceiver broadcast) {
        if (broadcast == null) {
            return;
        }
        LocalBroadcastManager.getInstance(AppContext.getInstance().getApplication())
                .unregisterReceiver(broadcast);
    }
}
