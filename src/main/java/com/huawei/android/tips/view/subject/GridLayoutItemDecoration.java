package com.huawei.android.tips.view.subject;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid spacing: half the horizontal gap on each side of an item (so neighbours are a full gap
 * apart) and the vertical gap below every row but the last.
 */
public class GridLayoutItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpacing;
    private final int verticalSpacing;

    /**
     * @param horizontalSpacing gap between columns in pixels
     * @param verticalSpacing gap between rows in pixels
     */
    public GridLayoutItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = 1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        int lastRowStart = count - 1 - (count - 1) % spanCount;
        int half = horizontalSpacing / 2;
        int bottom = position >= 0 && position < lastRowStart ? verticalSpacing : 0;
        outRect.set(half, 0, horizontalSpacing - half, bottom);
    }
}
