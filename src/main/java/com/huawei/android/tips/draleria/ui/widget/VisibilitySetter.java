/*
 * Consumer that applies one fixed visibility value to the ImageView it receives; any other
 * argument type fails the cast.
 */
package com.huawei.android.tips.draleria.ui.widget;

import android.widget.ImageView;

import java.util.function.Consumer;

public final class VisibilitySetter implements Consumer {
    public final int visibility;

    @Override
    public final void accept(Object image) {
        ((ImageView) image).setVisibility(this.visibility);
    }

    public VisibilitySetter(int visibility) {
        this.visibility = visibility;
    }
}
