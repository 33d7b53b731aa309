/*
 * Holds one window state and delivers that same object to each fragment it is applied to, so a
 * single instance fits a forEach over all fragments.
 */
package com.huawei.android.tips.common.ui;

import java.util.function.Consumer;

/**
 * Hands the window state to each fragment.
 */
public final class WindowStateConsumer implements Consumer<BaseFragment> {
    private final BaseWindowStateUpdateActivity.WindowState windowState;

    public WindowStateConsumer(BaseWindowStateUpdateActivity.WindowState windowState) {
        this.windowState = windowState;
    }

    @Override
    public void accept(BaseFragment fragment) {
        fragment.onWindowStateUpdate(windowState);
    }
}
