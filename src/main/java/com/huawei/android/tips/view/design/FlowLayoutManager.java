package com.huawei.android.tips.view.design;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Layout manager for support RecyclerViews that places items in rows, the way flexbox does for
 * a row direction: items follow one another along a row and, when wrapping is on, continue on a
 * new row once the width is used up. The list does not scroll by itself; it measures to the
 * height of all its rows, so it sits inside a scroll view.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {
    /** Items run from the start edge (left, or right in RTL layouts). */
    public static final int DIRECTION_ROW = 0;
    /** Items run from the end edge. */
    public static final int DIRECTION_ROW_REVERSE = 1;
    /** All items on one row. */
    public static final int WRAP_NONE = 0;
    /** Items continue on a new row when the row is full. */
    public static final int WRAP = 1;
    /** Each row packed to its start edge. */
    public static final int JUSTIFY_START = 0;
    /** Each row packed to its end edge. */
    public static final int JUSTIFY_END = 1;
    /** Each row centred. */
    public static final int JUSTIFY_CENTER = 2;

    private int direction = DIRECTION_ROW;
    private int wrap = WRAP;
    private int justify = JUSTIFY_START;

    public FlowLayoutManager(Context context) {
        super();
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    public void setFlexDirection(int direction) {
        this.direction = direction;
        requestLayout();
    }

    public void setFlexWrap(int wrap) {
        this.wrap = wrap;
        requestLayout();
    }

    public void setJustifyContent(int justify) {
        this.justify = justify;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        boolean reverse = (direction == DIRECTION_ROW_REVERSE) != (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
        int top = getPaddingTop();
        int index = 0;
        while (index < count) {
            // collect one row
            int rowStart = index;
            int rowWidth = 0;
            int rowHeight = 0;
            while (index < count) {
                View child = recycler.getViewForPosition(index);
                addView(child);
                measureChildWithMargins(child, 0, 0);
                int childWidth = getDecoratedMeasuredWidth(child) + margins(child, true);
                if (wrap == WRAP && index > rowStart && rowWidth + childWidth > width) {
                    removeAndRecycleView(child, recycler);
                    break;
                }
                rowWidth += childWidth;
                rowHeight = Math.max(rowHeight, getDecoratedMeasuredHeight(child) + margins(child, false));
                index++;
            }
            int free = Math.max(0, width - rowWidth);
            int offset = justify == JUSTIFY_CENTER ? free / 2 : (justify == JUSTIFY_END ? free : 0);
            int x = offset;
            for (int i = rowStart; i < index; i++) {
                View child = getChildAt(getChildCount() - (index - i));
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                int childWidth = getDecoratedMeasuredWidth(child);
                int left = x + lp.leftMargin;
                int placedLeft = reverse ? width - left - childWidth : left;
                int childTop = top + lp.topMargin;
                layoutDecorated(child, getPaddingLeft() + placedLeft, childTop,
                        getPaddingLeft() + placedLeft + childWidth, childTop + getDecoratedMeasuredHeight(child));
                x += childWidth + lp.leftMargin + lp.rightMargin;
            }
            top += rowHeight;
        }
    }

    private static int margins(View child, boolean horizontal) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return horizontal ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin;
    }
}
