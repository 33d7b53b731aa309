/*
 * A Flexbox layout manager for the search history chips that never scrolls vertically. A non-zero
 * fixedHeight caps the measured height. Zero, the default, keeps the parent's height spec as it
 * is.
 */
package com.huawei.android.tips.search.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.google.android.flexbox.FlexboxLayoutManager;

public class SearchHistoryLayoutManager extends FlexboxLayoutManager {
    private int fixedHeight = 0;

    /**
     * SearchHistoryLayoutManager
     *
     * @param context Context
     */
    SearchHistoryLayoutManager(Context context) {
        super(context);
    }

    void setFixedHeight(int height) {
        this.fixedHeight = height;
    }

    @Override
    public void setMeasuredDimension(Rect childrenBounds, int widthSpec, int heightSpec) {
        int useHeightSpec = heightSpec;

        if (fixedHeight != 0) {
            // AT_MOST lets the list be shorter than fixedHeight but never taller. With fixedHeight
            // 300, content measuring 200 stays at 200.
            useHeightSpec = View.MeasureSpec.makeMeasureSpec(fixedHeight, View.MeasureSpec.AT_MOST);
        }

        super.setMeasuredDimension(childrenBounds, widthSpec, useHeightSpec);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
