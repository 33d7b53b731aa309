/*
 * Consumer that sets a view's relative padding: start and end become zero and top and bottom take
 * the stored values, overriding any left and right padding already set.
 */
package com.huawei.android.tips.detail.ui.widget;

import android.view.View;

import java.util.function.Consumer;

public final class ViewPaddingRelativeConsumer implements Consumer {
    public final int top;
    public final int bottom;

    public ViewPaddingRelativeConsumer(int top, int bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        View view = (View) obj;
        view.setPaddingRelative(0, top, 0, bottom);
    }
}
