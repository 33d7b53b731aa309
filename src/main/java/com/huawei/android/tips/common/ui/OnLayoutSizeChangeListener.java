package com.huawei.android.tips.common.ui;

import android.view.View;

/**
 * A layout-change listener that hears only the new and old size of the view.
 */
@FunctionalInterface
public interface OnLayoutSizeChangeListener extends View.OnLayoutChangeListener {
    void onLayoutSizeChange(View view, int width, int height, int oldWidth, int oldHeight);

    @Override
    default void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        onLayoutSizeChange(view, right - left, bottom - top, oldRight - oldLeft, oldBottom - oldTop);
    }
}
