package com.huawei.android.tips.view.subject;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Vertical list spacing: a gap of the given size below every item but the last.
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    /**
     * @param spacing gap between items in pixels
     */
    public LinearItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        outRect.set(0, 0, 0, position >= 0 && position < count - 1 ? spacing : 0);
    }
}
