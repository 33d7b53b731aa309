/*
 * Consumer that sets a view's top and bottom padding to the stored values and its left and right
 * padding to zero, replacing any earlier horizontal padding.
 */
package com.huawei.android.tips.detail.ui.widget;

import android.view.View;

import java.util.function.Consumer;

public final class ViewPaddingConsumer implements Consumer {
    public final int top;
    public final int bottom;

    public ViewPaddingConsumer(int top, int bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        View view = (View) obj;
        view.setPadding(0, top, 0, bottom);
    }
}
