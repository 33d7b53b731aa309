/*
 * Hides whatever Toolbar it receives, using the shared stateless INSTANCE so no per-call object is
 * created; a null toolbar throws NullPointerException.
 */
package com.huawei.android.tips.common.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import java.util.function.Consumer;

public final class HideToolbarConsumer implements Consumer<Toolbar> {
    public static final HideToolbarConsumer INSTANCE = new HideToolbarConsumer();

    private HideToolbarConsumer() {
    }

    @Override
    public void accept(Toolbar toolbar) {
        // GONE, so the toolbar also stops occupying layout space.
        toolbar.setVisibility(View.GONE);
    }
}
