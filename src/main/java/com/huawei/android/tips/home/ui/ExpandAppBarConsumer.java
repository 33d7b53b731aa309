/*
 * Stateless action that expands an AppBarLayout with setExpanded(true). The single INSTANCE can be
 * reused wherever an app bar is given to a Consumer.
 */
package com.huawei.android.tips.home.ui;

import com.google.android.material.appbar.AppBarLayout;

import java.util.function.Consumer;

public final class ExpandAppBarConsumer implements Consumer<AppBarLayout> {
    public static final ExpandAppBarConsumer INSTANCE = new ExpandAppBarConsumer();

    private ExpandAppBarConsumer() {
    }

    @Override
    public final void accept(AppBarLayout appBarLayout) {
        appBarLayout.setExpanded(true);
    }
}
