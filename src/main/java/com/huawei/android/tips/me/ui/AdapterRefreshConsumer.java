package com.huawei.android.tips.me.ui;

import android.view.View;

import com.huawei.android.tips.me.adapter.DeviceAdapter;

import java.util.function.Consumer;

/**
 * Refreshes the device adapter once. It then removes the layout listener so later layout passes do
 * not refresh it again.
 */
public final class AdapterRefreshConsumer implements Consumer {
    public final DeviceLayoutListener viewHolder;
    public final View view;

    public AdapterRefreshConsumer(DeviceLayoutListener holder, View currentView) {
        viewHolder = holder;
        view = currentView;
    }

    @Override
    public final void accept(Object object) {
        DeviceAdapter adapter = (DeviceAdapter) object;
        adapter.refreshItemSize();
        view.getViewTreeObserver().removeOnGlobalLayoutListener(viewHolder);
    }
}
