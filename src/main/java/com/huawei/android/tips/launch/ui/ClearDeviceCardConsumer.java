/*
 * Starts the background cleanup of invalid device card data held by a DeviceCardProvider.
 */
package com.huawei.android.tips.launch.ui;

import com.huawei.android.tips.common.provider.DeviceCardProvider;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.function.Consumer;

public final class ClearDeviceCardConsumer implements Consumer {
    public static final ClearDeviceCardConsumer INSTANCE = new ClearDeviceCardConsumer();

    private ClearDeviceCardConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        DeviceCardProvider provider = (DeviceCardProvider) obj;
        // subscribeOn moves the work to the io scheduler. Subscribing with no callbacks starts it
        // and ignores its outcome, so accept returns at once.
        provider.clearInvalidateData().subscribeOn(Schedulers.io()).subscribe();
    }
}
