/*
 * Consumer that hands its stored View to an androidx Consumer passed in, so an Optional holding
 * such a callback can run it with this view.
 */
package com.huawei.android.tips.detail.ui.widget;

import android.view.View;



import java.util.function.Consumer;

public final class ViewAnimationListenerConsumer implements Consumer {
    public final View view;

    public ViewAnimationListenerConsumer(View view) {
        this.view = view;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        androidx.core.util.Consumer<View> consumer = (androidx.core.util.Consumer<View>) obj;
        consumer.accept(view);
    }
}
