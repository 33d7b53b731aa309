package com.huawei.android.tips.draleria.ui.widget;

import android.view.View;

import java.util.function.Consumer;

/**
 * Sets the captured listener on any View; a null listener clears click handling.
 */
public final class ClickListenerSetter implements Consumer {
    public final View.OnClickListener listener;

    @Override
    public final void accept(Object obj) {
        final View.OnClickListener listener = this.listener;
        final View view = (View) obj;
        view.setOnClickListener(listener);
    }

    public ClickListenerSetter(View.OnClickListener onClickListener) {
        listener = onClickListener;
    }
}
