/*
 * Runs on a global layout callback: it tells the DeviceAdapter to recompute its item sizes, then
 * unregisters the DeviceLayoutListener from the view's tree observer so later layout passes do not
 * repeat the refresh.
 */
package com.huawei.android.tips.me.ui;

import android.view.View;

import com.huawei.android.tips.me.adapter.DeviceAdapter;

import java.util.function.Consumer;

public final class AdapterRefreshConsumer implements Consumer {
    public final DeviceLayoutListener listener;
    public final View view;

    public AdapterRefreshConsumer(DeviceLayoutListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public final void accept(Object object) {
        // The argument must be a DeviceAdapter, or the cast throws ClassCastException.
        DeviceAdapter adapter = (DeviceAdapter) object;
        adapter.refreshItemSize();
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}
