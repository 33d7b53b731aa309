/*
 * Sends one stored KeyEvent to any view it is given and returns, boxed, whether that view's
 * dispatchKeyEvent handled it.
 */
package com.huawei.android.tips.draleria.ui;

import android.view.KeyEvent;
import android.view.View;

import java.util.function.Function;

public final class DispatchKeyEventFunction implements Function<View, Boolean> {
    /**
     * The same event instance is dispatched on every apply call.
     */
    public final KeyEvent event;

    public DispatchKeyEventFunction(KeyEvent event) {
        this.event = event;
    }

    @Override
    public final Boolean apply(View view) {
        return Boolean.valueOf(view.dispatchKeyEvent(this.event));
    }
}
