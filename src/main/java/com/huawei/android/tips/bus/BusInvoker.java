/*
 * Delivers one bus event to one receiver method by reflection; TipsBus creates one per annotated
 * method and uses it as that subscription's per-item callback.
 */
package com.huawei.android.tips.bus;

import android.util.Log;

import io.reactivex.rxjava3.functions.Consumer;

import java.lang.reflect.InvocationTargetException;

public final class BusInvoker implements Consumer<Object> {

    public final TipsBus tipsBus;

    public final Object receiver;

    public final BusMethodInfo methodInfo;

    public BusInvoker(TipsBus tipsBus, Object receiver, BusMethodInfo methodInfo) {
        this.tipsBus = tipsBus;
        this.receiver = receiver;
        this.methodInfo = methodInfo;
    }

    @Override
    public final void accept(Object event) {
        // Every exception from the receiver method is logged by class name and swallowed, so this
        // callback never throws and the subscription stays alive for later events.
        try {
            this.methodInfo.getMethod().invoke(this.receiver, event);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.e("TipsBus", "invoke method exception." + e.getClass().getSimpleName());
        } catch (Exception e) {
            Log.e("TipsBus", "invoke method exception." + e.getClass().getSimpleName());
        }
    }
}
