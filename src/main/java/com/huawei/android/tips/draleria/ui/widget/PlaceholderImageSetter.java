/*
 * Stateless Consumer, reached through INSTANCE, that puts one fixed drawable resource on the
 * ImageView it receives; any other argument type fails the cast.
 */
package com.huawei.android.tips.draleria.ui.widget;

import android.widget.ImageView;

import java.util.function.Consumer;

public final class PlaceholderImageSetter implements Consumer {
    public static final PlaceholderImageSetter INSTANCE;

    @Override
    public final void accept(Object obj) {
        final ImageView image = (ImageView) obj;
        image.setImageResource(2131165839);
    }

    static {
        INSTANCE = new PlaceholderImageSetter();
    }

    private PlaceholderImageSetter() {
    }
}
