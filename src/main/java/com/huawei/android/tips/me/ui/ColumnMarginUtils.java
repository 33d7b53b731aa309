/*
 * Computes a side margin from the column grid built for the view's context and applies it to both
 * sides of the view. On 8- and 12-column grids the margin is widened by column width, and every
 * result includes the status bar height.
 */
package com.huawei.android.tips.me.ui;

import android.view.View;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.ui.BaseWindowStateUpdateActivity;
import com.huawei.android.tips.common.utils.DeviceUtils;
import com.huawei.android.tips.me.AbilityConnector;

import huawei.android.widget.columnsystem.HwColumnSystem;

/**
 * 栅格工具类
 *
 */
public final class ColumnMarginUtils {

    /**
     * 设置栅格布局
     *
     * @param view 栅格布局所在的视图
     * @param windowState 窗口状态
     */
    public static void applyColumnMargins(View view, BaseWindowStateUpdateActivity.WindowState windowState) {
        // 将全局margin扩大
        if (view != null && windowState != null) {
            HwColumnSystem columnSystem = AbilityConnector.createColumnSystem(view.getContext());
            int margin;
            int columnCount = columnSystem.getTotalColumnCount();
            // An 8-column grid uses getColumnWidth(1) plus margin and gutter, and a 12-column grid
            // uses getColumnWidth(2) plus margin and gutter. Other counts use the plain margin.
            // Example: width 40, margin 24 and gutter 12 on 8 columns gives 76, before the status
            // bar height is added.
            if (columnCount == 8) {
                int columnWidth = (int) columnSystem.getColumnWidth(1);
                margin = columnWidth + columnSystem.getMargin() + columnSystem.getGutter();
            } else if (columnCount == 12) {
                int columnWidth = (int) columnSystem.getColumnWidth(2);
                margin = columnWidth + columnSystem.getMargin() + columnSystem.getGutter();
            } else {
                margin = columnSystem.getMargin();
            }
            // 增加状态栏的高度
            margin += DeviceUtils.getStatusBarHeight();
            StringUtils.setMargins(view, margin, margin);
        }
    }
}
