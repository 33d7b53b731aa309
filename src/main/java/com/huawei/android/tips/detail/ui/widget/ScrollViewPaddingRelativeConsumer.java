/*
 * Applies the start and end padding given at construction to each view it accepts, and sets top
 * and bottom padding to zero.
 */
package com.huawei.android.tips.detail.ui.widget;

import android.view.View;

import java.util.function.Consumer;

/**
 * Relative (start / end) form of ScrollViewPaddingConsumer.
 */
public final class ScrollViewPaddingRelativeConsumer implements Consumer<View> {
    private final int start;

    private final int end;

    public ScrollViewPaddingRelativeConsumer(int start, int top, int end, int bottom) {
        this.start = start;
        this.end = end;
    }

    @Override
    public void accept(View view) {
        // In a right-to-left layout, start resolves to the right edge and end to the left.
        view.setPaddingRelative(start, 0, end, 0);
    }
}
