/*
 * Consumer that adds one stored view as a child of the CardView it receives; any other container
 * type fails the cast.
 */
package com.huawei.android.tips.draleria.ui.widget;

import android.view.View;

import androidx.cardview.widget.CardView;

import java.util.function.Consumer;

public final class ViewAdder implements Consumer {
    public final View view;

    @Override
    public final void accept(Object container) {
        ((CardView) container).addView(this.view);
    }

    public ViewAdder(View view) {
        this.view = view;
    }
}
