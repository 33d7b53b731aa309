/*
 * Callback receiving an integer connection status and disconnect notices.
 */
package com.huawei.hicarsdk.callback2;

public interface ConnectionListener {
    void onStatus(int status);
    void onDisconnect();
}
