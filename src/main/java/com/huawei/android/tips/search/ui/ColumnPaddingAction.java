package com.huawei.android.tips.search.ui;

import android.view.View;

import java.util.function.Consumer;

/**
 * Consumer that fits the search content to the column layout: outside column mode the content
 * spans the whole width, so its side paddings are cleared; in column mode they are kept.
 */
public final class ColumnPaddingAction implements Consumer<View> {
    public final boolean skipColumnBlock;

    public ColumnPaddingAction(boolean skipColumnBlock) {
        this.skipColumnBlock = skipColumnBlock;
    }

    @Override
    public void accept(View view) {
        if (skipColumnBlock) {
            view.setPaddingRelative(0, view.getPaddingTop(), 0, view.getPaddingBottom());
        }
    }
}
