package com.huawei.android.tips.common.column;

import android.content.res.Resources;
import android.view.View;

import java.util.function.Consumer;

/**
 * The column grid for a content width: 4 columns below 600dp, 8 below 840dp, else 12, with the
 * outer margin and the gutter between columns.
 */
public final class TipsColumnInfo {
    private static final int MEDIUM_MIN_DP = 600;
    private static final int LARGE_MIN_DP = 840;
    private static final int COMPACT_COLUMNS = 4;
    private static final int MEDIUM_COLUMNS = 8;
    private static final int LARGE_COLUMNS = 12;
    private static final int COMPACT_MARGIN_DP = 16;
    private static final int WIDE_MARGIN_DP = 24;
    private static final int GUTTER_DP = 16;

    private final int width;
    private final float density;
    private final int columnCount;
    private final int margin;
    private final int gutter;

    private TipsColumnInfo(int width) {
        this.width = Math.max(width, 0);
        this.density = Resources.getSystem().getDisplayMetrics().density;
        float widthDp = this.width / density;
        if (widthDp < MEDIUM_MIN_DP) {
            columnCount = COMPACT_COLUMNS;
        } else if (widthDp < LARGE_MIN_DP) {
            columnCount = MEDIUM_COLUMNS;
        } else {
            columnCount = LARGE_COLUMNS;
        }
        margin = dp(columnCount == COMPACT_COLUMNS ? COMPACT_MARGIN_DP : WIDE_MARGIN_DP);
        gutter = dp(GUTTER_DP);
    }

    /**
     * The grid for a width in pixels.
     */
    public static TipsColumnInfo create(int width) {
        return new TipsColumnInfo(width);
    }

    public static TipsColumnInfo forSize(int width) {
        return new TipsColumnInfo(width);
    }

    /**
     * Hands the grid of the view's current width to the consumer.
     */
    public static void dispatchTo(Consumer<TipsColumnInfo> consumer, View view) {
        if (consumer != null && view != null) {
            consumer.accept(create(view.getWidth()));
        }
    }

    public static void acceptFromView(Consumer<TipsColumnInfo> consumer, View view) {
        dispatchTo(consumer, view);
    }

    private int dp(int value) {
        return Math.round(value * density);
    }

    public int getWidth() {
        return width;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getMargin() {
        return margin;
    }

    public int getColumnMargin() {
        return margin;
    }

    public int getHorizontalMargin() {
        return margin;
    }

    public int getPadding() {
        return margin;
    }

    public int getBottomMargin() {
        return margin;
    }

    public int getGutter() {
        return gutter;
    }

    /**
     * The width of one column.
     */
    public float getSingleColumnWidth() {
        float content = width - 2f * margin - (columnCount - 1) * (float) gutter;
        return Math.max(content / columnCount, 0f);
    }

    /**
     * The width that count columns with the gutters between them take.
     */
    public float getColumnWidth(int count) {
        int columns = Math.max(Math.min(count, columnCount), 0);
        return columns == 0 ? 0f : getSingleColumnWidth() * columns + gutter * (columns - 1);
    }

    public float getSpanWidth(int count) {
        return getColumnWidth(count);
    }

    /**
     * getColumnWidth in whole pixels.
     */
    public int getColumnsWidth(int count) {
        return Math.round(getColumnWidth(count));
    }

    public boolean isCompact() {
        return columnCount == COMPACT_COLUMNS;
    }

    public boolean isMedium() {
        return columnCount == MEDIUM_COLUMNS;
    }

    public boolean isLandscape() {
        return columnCount == LARGE_COLUMNS;
    }

    /**
     * Content is laid out on the grid when there is room for more than the compact columns.
     */
    public boolean isColumnLayout() {
        return !isCompact();
    }
}
