/*
 * Shared consumer that makes a Toolbar visible. Non-Toolbar input throws ClassCastException.
 */
package com.huawei.android.tips.common.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import java.util.function.Consumer;

/**
 * setting toolbar show
 */
public final class ToolbarShowConsumer implements Consumer {
    public static final ToolbarShowConsumer INSTANCE = new ToolbarShowConsumer();

    @Override
    public final void accept(Object toolbar) {
        ((Toolbar) toolbar).setVisibility((View.VISIBLE));
    }

    private ToolbarShowConsumer() {
    }
}
