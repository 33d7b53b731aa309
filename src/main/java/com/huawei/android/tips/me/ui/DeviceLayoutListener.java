/*
 * Global-layout listener that, on each layout pass, gives the fragment's adapter and the stored
 * view to an AdapterRefreshConsumer. A pass is skipped while the adapter is still null.
 */
package com.huawei.android.tips.me.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Optional;

class DeviceLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DeviceFragment fragment;
    final View view;
    DeviceLayoutListener(DeviceFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }
    @Override
    public void onGlobalLayout() {
        Optional.ofNullable(fragment.deviceAdapter)
                .ifPresent(new AdapterRefreshConsumer(this, view));
    }
}
