package com.huawei.android.tips.common.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.android.tips.common.utils.DeviceUtils;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.common.utils.UiUtils;

/**
 * Fits views to the window they are shown in: system bars, the notch, multi-window and the large
 * font setting. BaseScreenAdapterHelper does the inset work.
 */
public final class WindowStateHelper {
    private static final int COLUMN_LAYOUT_SPAN = 8;

    private WindowStateHelper() {
    }

    /**
     * Pads the page's root view for the status bar on top and the navigation bar below.
     */
    public static void applyWindowInsets(@Nullable View view, @Nullable BaseWindowStateUpdateActivity.WindowState windowState) {
        BaseScreenAdapterHelper.adaptTopSystemStatusBar(view, windowState);
        BaseScreenAdapterHelper.adaptBottomSystemNavigation(view, windowState);
    }

    public static void applyWindowState(@Nullable View view, @Nullable BaseWindowStateUpdateActivity.WindowState windowState) {
        applyWindowState(view, windowState, true);
    }

    /**
     * Keeps the view clear of the notch, and of the navigation bar below when asked.
     */
    public static void applyWindowState(@Nullable View view, @Nullable BaseWindowStateUpdateActivity.WindowState windowState,
            boolean isAdaptNavigationBar) {
        adaptLayout(view, windowState);
        if (isAdaptNavigationBar) {
            BaseScreenAdapterHelper.adaptBottomSystemNavigation(view, windowState);
        }
    }

    /**
     * Lays the view out on the column grid of the window: centred in the columns on a large
     * window, clear of the notch otherwise.
     */
    public static void applyColumnLayout(@Nullable View view, @Nullable BaseWindowStateUpdateActivity.WindowState windowState) {
        if (view == null || windowState == null) {
            return;
        }
        if (DeviceUtils.isCenterLayoutRequired(view.getContext()) && windowState.getLocation().isFull()) {
            int width = view.getResources().getDisplayMetrics().widthPixels;
            int margin = Math.max((width - Math.round(com.huawei.android.tips.common.column.TipsColumnInfo.create(width)
                    .getColumnWidth(COLUMN_LAYOUT_SPAN))) / 2, 0);
            applyMargin(view, margin);
        } else {
            adaptLayout(view, windowState);
        }
    }

    /**
     * Keeps a bottom panel clear of the navigation bar, which stands at the side when the screen
     * is turned.
     */
    public static void applyRotation(@Nullable View view, @Nullable ScreenRotation rotation) {
        if (view == null || rotation == null) {
            return;
        }
        int navigationBar = DeviceUtils.getNavigationBarHeight(view.getContext());
        int start = rotation.isR270() ? navigationBar : 0;
        int end = rotation.isR90() ? navigationBar : 0;
        view.setPaddingRelative(start, view.getPaddingTop(), end, view.getPaddingBottom());
    }

    /**
     * Keeps a toolbar's content clear of the notch and the screen's curved edge.
     */
    public static void applyToolbarInsets(@Nullable View toolbar) {
        BaseScreenAdapterHelper.adaptNotchDefaultMaxPaddingAndRing(toolbar);
    }

    public static void adjustToolbar(@Nullable View toolbar) {
        applyToolbarInsets(toolbar);
    }

    public static void adjustToolbarLayout(@Nullable View toolbar) {
        applyToolbarInsets(toolbar);
    }

    public static void updateToolbarMargin(@Nullable View toolbar) {
        applyToolbarInsets(toolbar);
    }

    /**
     * Keeps the view's content clear of the notch; a window that does not fill the screen has no
     * notch beside it.
     */
    public static void adaptLayout(@Nullable View view, @Nullable BaseWindowStateUpdateActivity.WindowState windowState) {
        if (view == null || windowState == null) {
            return;
        }
        if (windowState.getLocation().isFull()) {
            BaseScreenAdapterHelper.adaptNotchDefaultMaxPadding(view);
        } else {
            BaseScreenAdapterHelper.adaptNotch(view, UiUtils.getMaxPaddingStart(view.getContext()));
        }
    }

    /**
     * Lifts the view above the navigation bar.
     */
    public static void adaptPosition(@Nullable View view, @Nullable BaseWindowStateUpdateActivity.WindowState windowState) {
        BaseScreenAdapterHelper.adaptBottomSystemNavigationMargin(view, windowState);
    }

    public static void adaptTextSize(@Nullable TextView textView) {
        DeviceUtils3.adjustTextFont(textView);
    }

    public static void adjustLayout(@Nullable View view) {
        BaseScreenAdapterHelper.adaptNotchDefaultMaxPadding(view);
    }

    public static void applyHorizontalMargin(@Nullable View view) {
        if (view != null) {
            applyMargin(view, UiUtils.getMaxPaddingStart(view.getContext()));
        }
    }

    public static void applyMargin(@Nullable View view, int margin) {
        setMargins(view, margin, -1, margin, -1);
    }

    public static void applyBottomMargin(@Nullable View view, int margin) {
        setMargins(view, -1, -1, -1, margin);
    }

    public static void setBottomOffset(@Nullable View view, int offset) {
        applyBottomMargin(view, offset);
    }

    public static void applyOffset(@Nullable View view, int offset) {
        setMargins(view, -1, offset, -1, -1);
    }

    public static void resetMargin(@Nullable View view) {
        setMargins(view, 0, 0, 0, 0);
    }

    public static void resetMargin(@Nullable View view, int margin) {
        setMargins(view, margin, margin, margin, margin);
    }

    public static void resetLayout(@Nullable View view) {
        if (view != null) {
            view.setPaddingRelative(0, 0, 0, 0);
            resetMargin(view);
        }
    }

    public static void resetRootView(@Nullable View view) {
        resetLayout(view);
    }

    public static void applyPadding(@Nullable View view, int padding) {
        if (view != null) {
            view.setPaddingRelative(padding, view.getPaddingTop(), padding, view.getPaddingBottom());
        }
    }

    /**
     * Pads the no-network view for the status bar, as the page under it is.
     */
    public static void applyNoNetInsets(@Nullable View view) {
        if (view != null) {
            view.setPaddingRelative(view.getPaddingStart(), DeviceUtils.getStatusBarHeight(), view.getPaddingEnd(),
                    view.getPaddingBottom());
        }
    }

    private static void setMargins(@Nullable View view, int start, int top, int end, int bottom) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (start >= 0) {
            params.setMarginStart(start);
        }
        if (top >= 0) {
            params.topMargin = top;
        }
        if (end >= 0) {
            params.setMarginEnd(end);
        }
        if (bottom >= 0) {
            params.bottomMargin = bottom;
        }
        view.setLayoutParams(params);
    }
}
