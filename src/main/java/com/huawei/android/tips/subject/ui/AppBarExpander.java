/*
 * Singleton callback that casts its argument to AppBarLayout and expands the app bar; an argument
 * of any other type makes the cast throw.
 */
package com.huawei.android.tips.subject.ui;

import com.google.android.material.appbar.AppBarLayout;

import java.util.function.Consumer;

/**
 * App bar expander.
 */
public final class AppBarExpander implements Consumer<Object> {
    public static final AppBarExpander INSTANCE = new AppBarExpander();

    private AppBarExpander() {
    }

    @Override
    public void accept(Object appBarLayout) {
        ((AppBarLayout) appBarLayout).setExpanded(true);
    }
}
