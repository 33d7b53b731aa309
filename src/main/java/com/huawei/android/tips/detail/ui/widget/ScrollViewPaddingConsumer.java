package com.huawei.android.tips.detail.ui.widget;

import android.view.View;

import java.util.function.Consumer;

/**
 * Gives a child of the comment view the side padding of the comment view; top and bottom go to
 * the footer only, so they are 0 here.
 */
public final class ScrollViewPaddingConsumer implements Consumer<View> {
    private final int left;

    private final int right;

    public ScrollViewPaddingConsumer(int left, int top, int right, int bottom) {
        this.left = left;
        this.right = right;
    }

    @Override
    public void accept(View view) {
        view.setPadding(left, 0, right, 0);
    }
}
