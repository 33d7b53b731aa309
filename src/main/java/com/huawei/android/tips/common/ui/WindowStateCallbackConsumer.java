/*
 * Adapts a window state callback to a Consumer. Each accept casts the argument to
 * BaseWindowStateUpdateActivity and asks it for its current state, which the callback may receive
 * now or after layout.
 */
package com.huawei.android.tips.common.ui;

import java.util.function.Consumer;

/**
 * callback used as consumer
 */
public final class WindowStateCallbackConsumer implements Consumer {
    public final BaseWindowStateUpdateActivity.OnWindowStateCallback callback;

    public WindowStateCallbackConsumer(BaseWindowStateUpdateActivity.OnWindowStateCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object baseWindowStateUpdateActivity) {
        ((BaseWindowStateUpdateActivity) baseWindowStateUpdateActivity).getCurrentWindowState(callback);
    }
}
