/*
 * Fires a click listener passed to accept, handing it the view captured at construction as the
 * clicked view.
 */
package com.huawei.android.tips.common.widget.toolbar;

import android.view.View;

import java.util.function.Consumer;

public final class SimpleBackClickConsumer implements Consumer {
    public final View view;

    public SimpleBackClickConsumer(View view) {
        this.view = view;
    }

    @Override
    public final void accept(Object object) {
        View.OnClickListener listener = (View.OnClickListener) object;
        listener.onClick(this.view);
    }
}
