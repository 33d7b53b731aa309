/*
 * Adapts a stored view into a Consumer of click listeners, so accepting a listener calls its
 * onClick with that view.
 */
package com.huawei.android.tips.launch.helper;

import android.view.View;

import java.util.function.Consumer;

public final class ClickListenerConsumer implements Consumer<View.OnClickListener> {
    public final View view;

    public ClickListenerConsumer(View view) {
        this.view = view;
    }

    @Override
    public void accept(View.OnClickListener clickListener) {
        clickListener.onClick(view);
    }
}
