// Stand-in for the Huawei device-profile service's ConnectionCallback.
package dev.base.profile.api.listener;

public interface ConnectionCallback {
    void onConnected();

    void onDisconnected();
}
