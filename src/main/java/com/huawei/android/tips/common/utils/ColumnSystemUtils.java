/*
 * Builds HwColumnSystem grid calculators for a context and derives column counts and widths from
 * them. Every helper creates a new HwColumnSystem and uses column type 11, except the overload
 * that takes the type from its caller. The division helpers split the grid into a start part
 * spanning a fixed number of columns (4 on a 12-column grid, otherwise 3) and an end part that is
 * the full width with both margins minus that start width. Each method returns 0 or an empty
 * Optional for a null context.
 */
package com.huawei.android.tips.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;

import java.util.Optional;

/**
 * Hw栅格栅格化布局计算分栏工具类
 */
public class ColumnSystemUtils {
    /**
     * 栅格化布局计算分栏的类型为小窗
     */
    public static final int COLUMN_COUNT_SMALL = 4;
    /**
     * 栅格化布局计算分栏的类型为中窗
     */
    public static final int COLUMN_COUNT_MEDIUM = 8;
    /**
     * 栅格化布局计算分栏的类型为大窗
     */
    public static final int COLUMN_COUNT_LARGE = 12;
    /**
     * 栅格化布局在大窗下一半普通分栏数
     */
    private static final int DIVISION_COLUMN_COUNT_LARGE = 4;
    /**
     * 栅格化布局在小窗下一半普通分栏数
     */
    private static final int DIVISION_COLUMN_COUNT_SMALL = 3;

    private ColumnSystemUtils() {
    }

    /**
     * 获取当前栏数总数
     *
     * @param context 上下文
     * @return 栏数总数
     */
    public static int getCustomTypeTotalColumnCount(Context context) {
        if (context == null) {
            return 0;
        }
        HwColumnSystem columnSystem = new HwColumnSystem(context);
        columnSystem.setColumnType(11);
        return columnSystem.getTotalColumnCount();
    }

    /**
     * 获取当前栏数分至一半的结束宽度
     *
     * @param context 上下文
     * @return 一半结束宽度
     */
    public static int getDivisionColumnsEndWidth(Context context) {
        if (context == null) {
            return 0;
        }
        HwColumnSystem columnSystem = new HwColumnSystem(context);
        columnSystem.setColumnType(11);
        // Full width is the span of all columns plus one margin on each side; e.g. a span of 600
        // with margin 24 gives 648.
        int endColumnWidth = Math.round(columnSystem.getColumnWidth(columnSystem.getTotalColumnCount()));
        int endMarginWidth = columnSystem.getMargin() + columnSystem.getMargin();
        endColumnWidth += endMarginWidth;
        // The end part is whatever remains after the start width, so start and end together equal
        // the full width.
        return endColumnWidth - getDivisionColumnsStartWidth(context);
    }

    /**
     * 获取当前栏数分至一半的起始宽度
     *
     * @param context 上下文
     * @return 一半起始宽度
     */
    public static int getDivisionColumnsStartWidth(Context context) {
        if (context == null) {
            return 0;
        }
        HwColumnSystem columnSystem = new HwColumnSystem(context);
        columnSystem.setColumnType(11);
        int total = columnSystem.getTotalColumnCount();
        int start;
        // Only an exact 12-column total uses 4 start columns; a total of 4, 8 or any other count
        // uses 3.
        if (total == ColumnSystemUtils.COLUMN_COUNT_LARGE) {
            start = DIVISION_COLUMN_COUNT_LARGE;
        } else {
            start = DIVISION_COLUMN_COUNT_SMALL;
        }
        float startColumnWidth  = columnSystem.getColumnWidth(start);
        // The start width adds one gutter and one margin to the spanned columns; e.g. a span of
        // 300 with gutter 12 and margin 24 gives 336.
        return Math.round(startColumnWidth) + columnSystem.getGutter() + columnSystem.getMargin();
    }

    /**
     * 根据当前屏幕宽高获取当前栅格化布局数据
     *
     * @param context 上下文
     * @return 栅格化布局
     */
    public static Optional<HwColumnSystem> getHwColumnSystem(Context context) {
        if (context == null) {
            return Optional.empty();
        }
        HwColumnSystem columnSystem = new HwColumnSystem(context);
        columnSystem.setColumnType(11);
        // updateConfigation refreshes the grid from the context's current configuration; the count
        // and width helpers above do not make this call.
        columnSystem.updateConfigation(context);
        return Optional.of(columnSystem);
    }

    /**
     * 根据指定的栅格类型获取当前栅格化布局数据
     *
     * @param context 上下文
     * @param columnCount 指定的栅格类型
     * @return 栅格化布局
     */
    public static Optional<HwColumnSystem> getHwColumnSystem(Context context, int columnCount) {
        if (context == null) {
            return Optional.empty();
        }
        HwColumnSystem columnSystem = new HwColumnSystem(context);
        columnSystem.setColumnType(columnCount);
        columnSystem.updateConfigation(context);
        return Optional.of(columnSystem);
    }

    /**
     * 根据当前的屏幕宽高获取当前栅格化布局数据
     *
     * @param context 上下文
     * @param oldWindowWidth  当前界面宽
     * @param oldWindowHeight  当前界面高
     * @return 栅格化布局
     */
    public static Optional<HwColumnSystem> getHwColumnSystem(Context context, int oldWindowWidth,
            int oldWindowHeight) {
        if (context == null) {
            return Optional.empty();
        }
        HwColumnSystem columnSystem = new HwColumnSystem(context);
        columnSystem.setColumnType(11);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // This overload sizes the grid from the caller's window width and height and the display
        // density rather than from the context alone.
        columnSystem.updateConfigation(context, oldWindowWidth, oldWindowHeight, displayMetrics.density);
        return Optional.of(columnSystem);
    }
}
