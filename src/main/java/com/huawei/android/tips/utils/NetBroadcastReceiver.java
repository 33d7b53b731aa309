package com.huawei.android.tips.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Receives connectivity changes (registered by the screens for CONNECTIVITY_ACTION) and tells the
 * screen set in mEvent the new network type: ConnectivityManager.TYPE_* or -1 without a network.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
    public NetEvevt mEvent;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        if (mEvent != null) {
            mEvent.onNetChange(getNetWorkState(context));
        }
    }

    private static int getNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }

    /**
     * The screen told about network changes.
     */
    public interface NetEvevt {
        void onNetChange(int netState);
    }
}
