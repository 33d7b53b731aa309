/*
 * Runnable that sets an image view's height from its measured width, so it gives a useful height
 * only after the view has been measured.
 */
package com.huawei.android.tips.subject.ui;

import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Cover height adjuster.
 */
public final class CoverHeightAdjuster implements Runnable {
    public final ImageView coverView;

    public CoverHeightAdjuster(ImageView coverView) {
        this.coverView = coverView;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams layoutParams = this.coverView.getLayoutParams();
        int measuredWidth = this.coverView.getMeasuredWidth();
        float floatWidth = measuredWidth;
        // The height is 0.43 of the width, truncated to an int: a cover 1000 pixels wide gets a
        // height of 430.
        layoutParams.height = (int) (floatWidth * 0.43F);
        this.coverView.setLayoutParams(layoutParams);
    }
}
