/*
 * Static helpers that set a view's padding or margin from the window state so that content clears
 * the system bars, the notch and the ring area. The two bottom-navigation methods share one
 * decision chain and differ only in writing padding or margin. The status-bar method picks the top
 * padding from the window location. The notch and ring methods add ScreenUtils.getRingSize to a
 * start offset and apply the result as horizontal padding on a View, or through
 * AdaptHorizontalScreenAble.onPadding. Every method does nothing when its view or target argument
 * is null.
 */
package com.huawei.android.tips.common.ui;

import android.content.res.Configuration;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.utils.DeviceUtils;
import com.huawei.android.tips.common.utils.ScreenUtils;
import com.huawei.android.tips.common.utils.UiUtils;

/**
 * 平板、多窗口的适配(横屏、底部导航等)
 */
public final class BaseScreenAdapterHelper {
    /**
     * The private constructor leaves only the static methods in use.
     */
    private BaseScreenAdapterHelper() {
    }

    /**
     * 适配底部系统导航
     *
     * @param view         需要适配的view
     * @param windowsState 窗口状态
     */
    public static void adaptBottomSystemNavigation(@Nullable final View view,
            @Nullable final BaseWindowStateUpdateActivity.WindowState windowsState) {
        if (view == null || windowsState == null) {
            return;
        }

        // Checks run in order and the first match wins: a hidden bar gives 0, a floating, multi or
        // magic window gives 0, portrait gives the full bar height, a landscape pad with a
        // portrait-direction bar gives 0, and any other landscape case gives the full height.
        NavigationBarState navigationBarState = windowsState.getNavigationBarState();
        if (!navigationBarState.isVisible()) {
            StringUtils.setBottomPadding(view, 0);
            return;
        }

        WindowLocation windowLocation = windowsState.getLocation();
        if (windowLocation.isFloat() || windowLocation.isInMultiWindow()
                || windowLocation.isMagicWindow()) {
            // 浮窗、多窗、魔窗状态
            StringUtils.setBottomPadding(view, 0);
            return;
        }

        // For example, a phone in landscape with a visible 120 px bar in a full window passes
        // every check and gets 120 px of bottom padding.
        int navigationBarHeight = navigationBarState.getHeight();
        if (windowsState.getScreenRotation().isPortrait()) {
            StringUtils.setBottomPadding(view, navigationBarHeight);
            return;
        }

        // 不同方向 navigation bar 高度不同
        if (ScreenUtils.isPad() && DeviceUtils.getNavigationBarDirection(view.getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            // 竖向分离态
            StringUtils.setBottomPadding(view, 0);
            return;
        }

        StringUtils.setBottomPadding(view, navigationBarHeight);
    }

    /**
     * 适配底部系统导航
     *
     * @param view         需要适配的view
     * @param windowsState 窗口状态
     */
    public static void adaptBottomSystemNavigationMargin(@Nullable final View view,
            @Nullable final BaseWindowStateUpdateActivity.WindowState windowsState) {
        if (view == null || windowsState == null) {
            return;
        }

        // Same chain as adaptBottomSystemNavigation, but the result goes to the bottom margin,
        // leaving the view's own padding alone.
        NavigationBarState navigationBarState = windowsState.getNavigationBarState();
        if (!navigationBarState.isVisible()) {
            StringUtils.setBottomMargin(view, 0);
            return;
        }

        WindowLocation windowLocation = windowsState.getLocation();
        if (windowLocation.isFloat() || windowLocation.isInMultiWindow()
                || windowLocation.isMagicWindow()) {
            // 浮窗、多窗、魔窗状态
            StringUtils.setBottomMargin(view, 0);
            return;
        }

        int navigationBarHeight = navigationBarState.getHeight();
        if (windowsState.getScreenRotation().isPortrait()) {
            StringUtils.setBottomMargin(view, navigationBarHeight);
            return;
        }

        // 不同方向 navigation bar 高度不同
        if (ScreenUtils.isPad() && DeviceUtils.getNavigationBarDirection(view.getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            // 竖向分离态
            StringUtils.setBottomMargin(view, 0);
            return;
        }

        StringUtils.setBottomMargin(view, navigationBarHeight);
    }

    /**
     * 适配刘海屏，设置 {@code View} 的水平内边距
     *
     * @param view 需要适配的 {@code view}
     */
    public static void adaptNotch(@Nullable View view) {
        if (view == null) {
            return;
        }
        // With an offset of zero the view takes the same horizontal-padding path with no extra
        // inset.
        adaptNotch(view, 0);
    }

    /**
     * 适配刘海屏，并处理珂珂圈内边距
     *
     * @param adaptNotch   需要适配的 {@link AdaptHorizontalScreenAble}
     * @param paddingStart 珂珂圈左内边距 px
     */
    public static void adaptNotchAndRing(@Nullable AdaptHorizontalScreenAble adaptNotch, int paddingStart) {
        if (adaptNotch == null) {
            return;
        }

        // The ring size is added to the caller's start; for example, a start of 24 with a ring
        // size of 40 gives 64, which onPadding receives as both start and end.
        int offset = paddingStart + ScreenUtils.getRingSize();
        adaptNotch(adaptNotch, offset);
    }

    /**
     * 适配刘海屏，增加默认最大内边距
     *
     * @param view 需要适配的 {@code view}
     */
    public static void adaptNotchDefaultMaxPadding(@Nullable View view) {
        if (view == null) {
            return;
        }

        // The start value comes from UiUtils.getMaxPaddingStart for this view's context.
        int paddingStart = UiUtils.getMaxPaddingStart(view.getContext());
        adaptNotch(view, paddingStart);
    }

    /**
     * 适配刘海屏，并处理珂珂圈内边距, 增加默认最大内边距
     *
     * @param view 需要适配的 {@code view}
     */
    public static void adaptNotchDefaultMaxPaddingAndRing(@Nullable View view) {
        if (view == null) {
            return;
        }

        int paddingStart = UiUtils.getMaxPaddingStart(view.getContext());
        // Resolves to the View overload of adaptNotchAndRing, which adds the ring size to this
        // maximum start.
        adaptNotchAndRing(view, paddingStart);
    }

    /**
     * 适配珂珂圈
     *
     * @param view         需要适配的 {@code view}
     * @param windowsState 窗口状态
     * @param paddingStart 左内边距 px
     */
    public static void adaptRing(@Nullable View view,
            @Nullable BaseWindowStateUpdateActivity.WindowState windowsState,
            int paddingStart) {
        if (view == null || windowsState == null) {
            return;
        }

        // The ring size plus paddingStart is set as the view's horizontal padding.
        int offset = ScreenUtils.getRingSize() + paddingStart;
        StringUtils.setHorizontalPadding(view, offset);
    }

    /**
     * 适配顶部系统状态栏
     *
     * @param view         需要适配的 {@code view}
     * @param windowsState {@link BaseWindowStateUpdateActivity.WindowState}
     */
    public static void adaptTopSystemStatusBar(@Nullable View view,
            @Nullable BaseWindowStateUpdateActivity.WindowState windowsState) {
        if (view == null || windowsState == null) {
            return;
        }

        WindowLocation windowLocation = windowsState.getLocation();
        // Only full-screen, expanded-fold and magic windows get the status bar height as top
        // padding; every other location gets 0.
        switch (windowLocation) {
            case FULL:
            case FOLD_SCREEN_EXPAND:
            case MAGIC_WINDOW:
                StringUtils.setTopPadding(view, getStatusBarSize());
                break;
            default:
                StringUtils.setTopPadding(view, 0);
                break;
        }
    }

    private static int getStatusBarSize() {
        return ScreenUtils.getStatusBarHeight();
    }

    public static void adaptNotch(@Nullable View view, int paddingStart) {
        if (view == null) {
            return;
        }

        StringUtils.setHorizontalPadding(view, paddingStart);
    }

    public static void adaptNotchAndRing(@Nullable View view, int paddingStart) {
        if (view == null) {
            return;
        }

        int offset = paddingStart + ScreenUtils.getRingSize();
        adaptNotch(view, offset);
    }

    public static void adaptNotch(@Nullable AdaptHorizontalScreenAble adaptNotch, int paddingStart) {
        if (adaptNotch == null) {
            return;
        }

        // The same value is passed for start and end, so the implementer receives symmetric
        // padding.
        adaptNotch.onPadding(paddingStart, paddingStart);
    }
}
