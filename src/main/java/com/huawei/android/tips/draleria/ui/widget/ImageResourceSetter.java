/*
 * A shared, stateless instance sets one fixed drawable resource id on each ImageView passed in,
 * replacing whatever image it showed before.
 */
package com.huawei.android.tips.draleria.ui.widget;

import android.widget.ImageView;

import java.util.function.Consumer;

/**
 * 设置ImageView图片资源的Consumer
 */
public final class ImageResourceSetter implements Consumer<ImageView> {
    public static final ImageResourceSetter INSTANCE = new ImageResourceSetter();

    private ImageResourceSetter() {}

    @Override
    public void accept(ImageView imageView) {
        imageView.setImageResource(2131165840);
    }
}
