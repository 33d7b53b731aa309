/*
 * Sets the click listener given at construction on each ImageView passed in, so several images
 * share one listener; an earlier listener on that image is replaced.
 */
package com.huawei.android.tips.draleria.ui.widget;

import android.view.View;
import android.widget.ImageView;

import java.util.function.Consumer;

/**
 * 绑定点击事件的ImageView的Consumer
 */
public final class ImageClickBinder implements Consumer<ImageView> {
    public final View.OnClickListener listener;

    public ImageClickBinder(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(ImageView imageView) {
        imageView.setOnClickListener(listener);
    }
}
