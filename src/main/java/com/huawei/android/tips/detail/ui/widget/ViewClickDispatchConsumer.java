/*
 * Consumer that calls onClick on the View.OnClickListener it receives, passing the view captured
 * at construction.
 */
package com.huawei.android.tips.detail.ui.widget;

import android.view.View;

import java.util.function.Consumer;

public final class ViewClickDispatchConsumer implements Consumer {
    public final View view;

    public ViewClickDispatchConsumer(View view) {
        this.view = view;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        ((View.OnClickListener) obj).onClick(this.view);
    }
}
