/*
 * Item decoration that gives each grid item half a gutter on every side, so neighbours end up one
 * full gutter apart. The gutter comes from the column system built from the context.
 */
package com.huawei.android.tips.draleria.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;

/**
 * 网格布局边距设置
 *
 */
public class SpaceDecoration extends RecyclerView.ItemDecoration {
    /**
     * 两item之间的间距，为gutter的一半
     */
    private int halfGutter;

    /**
     * 外边界
     */
    private int margin;

    private int gutter;

    private int spanCount;

    public SpaceDecoration(Context context, int spanCount) {
        if (context == null) {
            return;
        }
        if (spanCount <= 0) {
            return;
        }
        this.spanCount = spanCount;
        // If the column system is absent, or the constructor returned early on a null context or a
        // non-positive span count, every offset stays 0.
        CommonUtils.createColumnSystem(context).ifPresent(column -> {
            margin = column.getMargin();
            gutter = column.getGutter();
            // The right shift halves and rounds down: a gutter of 24 gives 12, and 25 also gives
            // 12.
            halfGutter = gutter >> 1;
        });
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int adapterPosition = parent.getChildAdapterPosition(view);
        // Positions below spanCount form the first row and get no top offset.
        if (adapterPosition < spanCount) {
            outRect.set(halfGutter, 0, halfGutter, halfGutter);
        } else {
            outRect.set(halfGutter, halfGutter, halfGutter, halfGutter);
        }
    }

    /**
     * 获取gutter一半值
     *
     * @return int
     */
    public int getHalfGutter() {
        return halfGutter;
    }
}
