/*
 * Computes a horizontal content offset from a column system. With 8 columns it returns margin plus
 * one column width plus gutter, and with 12 columns it returns margin plus getColumnWidth(2) plus
 * gutter. Any other count returns the offset given at construction, and column widths are
 * truncated to int.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;

import java.util.function.Function;

/**
 * 根据栅格系统获取内容区位置偏移
 *
 */
public final class ColumnOffsetFunction implements Function<HwColumnSystem, Integer> {
    public final int defaultOffset;

    public ColumnOffsetFunction(int columnOffset) {
        defaultOffset = columnOffset;
    }

    @Override
    public Integer apply(HwColumnSystem hwColumnSystem) {
        switch (hwColumnSystem.getTotalColumnCount()) {
            case 8:
                return hwColumnSystem.getMargin() + (int) hwColumnSystem.getSingleColumnWidth()
                        + hwColumnSystem.getGutter();
            case 12:
                return hwColumnSystem.getMargin() + (int) hwColumnSystem.getColumnWidth(2)
                        + hwColumnSystem.getGutter();
            default:
                return defaultOffset;
        }
    }
}
