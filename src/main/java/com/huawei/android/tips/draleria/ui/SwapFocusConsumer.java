/*
 * Moves focus from a stored view to the ImageView it receives, clearing the old focus before
 * requesting the new.
 */
package com.huawei.android.tips.draleria.ui;

import android.view.View;
import android.widget.ImageView;

import java.util.function.Consumer;

public final class SwapFocusConsumer implements Consumer<ImageView> {
    public final View view;

    public SwapFocusConsumer(View view) {
        this.view = view;
    }

    @Override
    public final void accept(ImageView imageView) {
        this.view.clearFocus();
        imageView.requestFocus();
    }
}
