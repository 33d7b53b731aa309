/*
 * Hides the View passed to accept by setting it GONE; INSTANCE is the one shared object because
 * the constructor is private.
 */
package com.huawei.android.tips.detail.ui;

import android.view.View;

import java.util.function.Consumer;

public final class GoneViewConsumer implements Consumer {
    public static final GoneViewConsumer INSTANCE = new GoneViewConsumer();

    @Override
    public final void accept(Object obj) {
        View view = (View) obj;
        view.setVisibility(View.GONE);
    }

    private GoneViewConsumer() {
    }
}
