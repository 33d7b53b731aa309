package com.huawei.android.tips.draleria.ui.widget;

import android.widget.ImageView;

import java.util.function.Consumer;

/**
 * Applies a fixed visibility (View.VISIBLE, INVISIBLE or GONE) to the ImageView passed in.
 */
public final class VisibilitySetter implements Consumer {
    public final int visibility;

    @Override
    public final void accept(Object obj) {
        final int visibility = this.visibility;
        final ImageView image = (ImageView) obj;
        image.setVisibility(visibility);
    }

    public VisibilitySetter(int visibility) {
        this.visibility = visibility;
    }
}
