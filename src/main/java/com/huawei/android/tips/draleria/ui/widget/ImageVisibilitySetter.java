/*
 * Applies the visibility given at construction to each ImageView passed in; it works like
 * GroupVisibilitySetter but targets single images.
 */
package com.huawei.android.tips.draleria.ui.widget;

import android.widget.ImageView;

import java.util.function.Consumer;

/**
 * 设置ImageView的可见性的Consumer
 */
public final class ImageVisibilitySetter implements Consumer<ImageView> {
    public final int visibility;

    public ImageVisibilitySetter(int visibility) {
        this.visibility = visibility;
    }

    @Override
    public void accept(ImageView imageView) {
        imageView.setVisibility(visibility);
    }
}
