/*
 * Broadcast receiver that handles each incoming intent while holding the lock shared through
 * LifeCycleMonitorManager.
 */
package com.huawei.hicarsdk.eventmonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.android.tips.me.AbilityConnector;

public class LifeCycleMonitorManager$1 extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent invoker) {
        synchronized (LifeCycleMonitorManager.lock) {
            // A null intent is logged and ignored, and returning releases the lock.
            if (invoker == null ) {
                AbilityConnector.warn("LifeCycleManager ", "intent is null or listener is null");
                return;
            }
            throw null;
        }
    }
}
