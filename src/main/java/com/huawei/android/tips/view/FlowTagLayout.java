/*
 * Lays out children like wrapped text. onMeasure measures each child and packs them left to right
 * into TagRow objects, starting a new row when the next child would not fit, up to maxRows rows.
 * onMeasure rebuilds the shared rows list from scratch and onLayout only walks it, so layout
 * always reflects the last measure pass. Children that arrive after the last permitted row is full
 * go into no row and are never positioned. In RTL, each row is mirrored from the right edge.
 */
package com.huawei.android.tips.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.android.tips.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The container that displays the label
 */
public class FlowTagLayout extends ViewGroup {
    // The child view is stored
    private final List<TagRow> rows = new ArrayList<>(10);
    /**
     * Running width of currentRow, including one horizontalSpacing after each placed child.
     */
    private int currentRowWidth = 0;
    // Row being filled
    private TagRow currentRow = null;
    private int horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.padding_m);
    private int verticalSpacing = getResources().getDimensionPixelSize(R.dimen.padding_m);
    // The maximum number of lines to display
    private int maxRows = 3;

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Size measurement function
     *
     * @param widthMeasureSpec  The width of the measure function
     * @param heightMeasureSpec The height of the measurement function
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int availableHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingBottom()
                - getPaddingTop();
        int availableWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
                - getPaddingRight();
        // reset row state
        rows.clear();
        currentRow = new TagRow();
        currentRowWidth = 0;
        for (int i = 0, len = getChildCount(); i < len; i++) {
            View child = getChildAt(i);
            // An EXACTLY spec from the parent becomes AT_MOST, so each tag wraps its content
            // instead of being forced to the full width or height.
            child.measure(MeasureSpec.makeMeasureSpec(availableWidth, widthSpecMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : widthSpecMode),
                    MeasureSpec.makeMeasureSpec(availableHeight, heightSpecMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : heightSpecMode));
            if (currentRow == null) {
                currentRow = new TagRow();
            }

            int childWidth = child.getMeasuredWidth();
            currentRowWidth += childWidth;
            // The comparison is strict, so a child that would end exactly at availableWidth starts
            // a new row. Example with width 300, spacing 10 and three 100 px tags: the totals are
            // 100 and 210, which fit; the third tag brings the total to 320 and wraps.
            if (currentRowWidth < availableWidth) {
                currentRow.addView(child);
                currentRowWidth += horizontalSpacing;
            } else {
                // A child wider than the whole row still gets a row of its own rather than being
                // dropped.
                if (currentRow.getViewCount() == 0) {
                    currentRow.addView(child);
                } else {
                    boolean showNewLine = true;
                    // rows holds only finished rows. With maxRows 3, a new row is opened while 0
                    // or 1 rows are finished, giving three rows in all.
                    if (rows.size() < maxRows - 1) {
                        rows.add(currentRow);
                        currentRow = new TagRow();
                        currentRowWidth = 0;
                    } else {
                        // The last row is full, so the child is skipped. currentRowWidth keeps
                        // that child's width, so every later child also exceeds the limit and is
                        // skipped too.
                        showNewLine = false;
                    }
                    if (showNewLine) {
                        currentRow.addView(child);
                        currentRowWidth += childWidth + horizontalSpacing;
                    }
                }
            }
        }

        // Adds the partly filled last row; the contains check stops a row that is already in rows
        // from being counted twice.
        if (currentRow != null && currentRow.getViewCount() > 0 && !rows.contains(currentRow)) {
            rows.add(currentRow);
        }

        int childrenHeight = 0;
        for (int i = 0, len = rows.size(); i < len; i++) {
            childrenHeight += rows.get(i).getHeight();
        }

        int selfHeight = childrenHeight;
        // Spacing goes only between rows. For example, three rows of 40 px with 12 px spacing and
        // no padding give 144 px, and resolveSize then applies the parent's limit.
        selfHeight += Math.max(rows.size() - 1, 0) * verticalSpacing + (getPaddingBottom() + getPaddingTop());
        selfHeight = resolveSize(selfHeight, heightMeasureSpec);
        // Width is taken from the spec as given, however much the rows actually use.
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(selfWidth, selfHeight);
    }

    /**
     * Position the child elements
     *
     * @param changed whether the layout has changed
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int linesCount = rows.size();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < linesCount; i++) {
            TagRow row = rows.get(i);
            row.layoutViews(left, top);
            // Rows stack downward; each one advances top by its tallest child plus
            // verticalSpacing.
            top += row.mHeight + verticalSpacing;
        }
    }

    /**
     * One row of tags: the views in order plus the height of its tallest member. It reads the
     * enclosing layout's measured width, layout direction and spacing.
     */
    final class TagRow {
        private int mWidth = 0;
        private int mHeight = 0;
        private List<View> views = new ArrayList<>(0);

        final void addView(View view) {
            views.add(view);
            mWidth += view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            mHeight = mHeight >= height ? mHeight : height;
        }

        final void layoutViews(int left, int top) {
            int children = getViewCount();
            int selfWidth = getMeasuredWidth();
            boolean isRtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            for (int i = 0; i < children; i++) {
                View childView = views.get(i);
                int height = childView.getMeasuredHeight();
                int width = childView.getMeasuredWidth();
                if (isRtl) {
                    // Mirrors the LTR position. With an outer width of 1000 and left 40, the first
                    // tag's right edge is at 960, and each later tag moves further left.
                    int rightOffset = selfWidth - left;
                    childView.layout(rightOffset - width, top, rightOffset, top + height);
                    left += width + horizontalSpacing;
                } else {
                    childView.layout(left, top, left + width, top + height);
                    left += width + horizontalSpacing;
                }
            }
        }

        final int getViewCount() {
            return views.size();
        }

        final int getHeight() {
            return mHeight;
        }
    }
}
