/*
 * Stateless action that enables a scroll-to-top layout. SearchStateListener applies it through
 * Optional.ifPresent when search starts opening, so it never receives a null layout there.
 */
package com.huawei.android.tips.home.ui;

import com.huawei.android.tips.common.widget.SmoothScrollTopLayout;

import java.util.function.Consumer;

public final class ShowScrollTopConsumer implements Consumer<SmoothScrollTopLayout> {
    public static final ShowScrollTopConsumer INSTANCE = new ShowScrollTopConsumer();

    private ShowScrollTopConsumer() {
    }

    @Override
    public final void accept(final SmoothScrollTopLayout layout) {
        // Enables the control; the hide path disables it.
        layout.setScrollTopEnabled(true);
    }
}
