/*
 * Shared error callback for bus subscriptions: it logs one fixed message and drops the throwable,
 * so a failed stream leaves only a log line.
 */
package com.huawei.android.tips.bus;

import android.util.Log;

import io.reactivex.rxjava3.functions.Consumer;

public final class BusExceptionLogger implements Consumer<Throwable> {
    public static final BusExceptionLogger INSTANCE = new BusExceptionLogger();

    private BusExceptionLogger() {
    }

    @Override
    public final void accept(Throwable throwable) {
        Log.e("TipsBus", "invokeMethod exception");
    }
}
