/*
 * Consumer that installs one stored click listener on whatever View it receives; the argument is
 * cast, so non-View input throws ClassCastException.
 */
package com.huawei.android.tips.draleria.ui.widget;

import android.view.View;

import java.util.function.Consumer;

public final class ClickListenerSetter implements Consumer {
    public final View.OnClickListener listener;

    @Override
    public final void accept(Object view) {
        ((View) view).setOnClickListener(this.listener);
    }

    public ClickListenerSetter(View.OnClickListener listener) {
        this.listener = listener;
    }
}
