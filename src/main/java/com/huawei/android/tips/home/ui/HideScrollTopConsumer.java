/*
 * Disables a scroll-to-top layout. SearchStateListener applies it when search starts closing,
 * which reverses ShowScrollTopConsumer from the open path.
 */
package com.huawei.android.tips.home.ui;

import com.huawei.android.tips.common.widget.SmoothScrollTopLayout;

import java.util.function.Consumer;

public final class HideScrollTopConsumer implements Consumer<SmoothScrollTopLayout> {
    public static final HideScrollTopConsumer INSTANCE = new HideScrollTopConsumer();

    private HideScrollTopConsumer() {
    }

    @Override
    public final void accept(SmoothScrollTopLayout layout) {
        layout.setScrollTopEnabled(false);
    }
}
