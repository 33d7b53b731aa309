/*
 * Sets the same window-animation style resource id as WindowAnimationConsumer on the given Window;
 * a non-Window argument throws ClassCastException.
 */
package com.huawei.android.tips.me.ui;

import android.view.Window;

import java.util.function.Consumer;

public final class WindowAnimationConsumerTwo implements Consumer {
    public static final WindowAnimationConsumerTwo INSTANCE = new WindowAnimationConsumerTwo();

    private WindowAnimationConsumerTwo() {
    }

    @Override
    public final void accept(Object object) {
        Window window = (Window) object;
        window.setWindowAnimations(2131887009);
    }
}
