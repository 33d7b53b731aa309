/*
 * Expands the given AppBarLayout through a stateless singleton that can be handed to
 * Optional.ifPresent; a non-AppBarLayout argument throws ClassCastException.
 */
package com.huawei.android.tips.me.ui;

import com.google.android.material.appbar.AppBarLayout;

import java.util.function.Consumer;

public final class AppBarExpandConsumer implements Consumer {
    public static final AppBarExpandConsumer INSTANCE = new AppBarExpandConsumer();

    private AppBarExpandConsumer() {
    }

    @Override
    public final void accept(Object object) {
        AppBarLayout layout = (AppBarLayout) object;
        layout.setExpanded(true);
    }
}
