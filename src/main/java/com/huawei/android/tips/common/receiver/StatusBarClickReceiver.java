/*
 * Shares one receiver across the app. addListener registers it with the application context when
 * the first listener arrives, and removeListener unregisters it when the last one leaves.
 * onReceive calls every listener in the order they were added. The listener list and the
 * registered receiver are static, and both methods that change them are synchronized, so the list
 * and the registration stay in step.
 */
package com.huawei.android.tips.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.AppGlobal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives the system's status-bar tap broadcast while at least one listener is registered, and
 * hands each tap to the listeners.
 */
public final class StatusBarClickReceiver extends BroadcastReceiver {
    public static final String ACTION_CLICK_STATUS_BAR = "com.huawei.intent.action.CLICK_STATUSBAR";

    /**
     * Copy-on-write, so onReceive can loop over a snapshot while another thread adds or removes a
     * listener; a listener removed during a tap may still get that tap.
     */
    private static final List<OnStatusBarClickListener> LISTENERS = new CopyOnWriteArrayList<>();

    private static StatusBarClickReceiver registered;

    public static synchronized void addListener(OnStatusBarClickListener listener) {
        // Null and duplicate listeners are ignored, so each listener is called at most once per
        // tap.
        if (listener == null || LISTENERS.contains(listener)) {
            return;
        }
        LISTENERS.add(listener);
        // When there is no application context, the listener is kept but nothing is registered; a
        // later addListener that finds a context registers then.
        if (registered == null && AppGlobal.getContext() != null) {
            registered = new StatusBarClickReceiver();
            AppGlobal.getContext().registerReceiver(registered, new IntentFilter(ACTION_CLICK_STATUS_BAR));
        }
    }

    public static synchronized void removeListener(OnStatusBarClickListener listener) {
        LISTENERS.remove(listener);
        if (LISTENERS.isEmpty() && registered != null) {
            // Unregistering a receiver the system does not know throws IllegalArgumentException.
            // The exception is only logged, and the reference is still cleared, so the next
            // addListener registers afresh.
            try {
                AppGlobal.getContext().unregisterReceiver(registered);
            } catch (IllegalArgumentException e) {
                Logger.warn("status bar receiver was not registered");
            }
            registered = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_CLICK_STATUS_BAR.equals(intent.getAction())) {
            return;
        }
        for (OnStatusBarClickListener listener : LISTENERS) {
            listener.onStatusBarClick();
        }
    }
}
