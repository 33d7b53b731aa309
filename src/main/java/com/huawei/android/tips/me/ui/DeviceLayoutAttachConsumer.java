/*
 * Registers a new DeviceLayoutListener, bound to the fragment and the given view, on that view's
 * tree observer; each call adds another listener, so two calls register two.
 */
package com.huawei.android.tips.me.ui;

import android.view.View;

import java.util.function.Consumer;

public final class DeviceLayoutAttachConsumer implements Consumer {
    public final DeviceFragment fragment;

    public DeviceLayoutAttachConsumer(DeviceFragment deviceFragment) {
        fragment = deviceFragment;
    }

    @Override
    public final void accept(Object object) {
        View view = (View) object;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new DeviceLayoutListener(fragment, view));
    }
}
