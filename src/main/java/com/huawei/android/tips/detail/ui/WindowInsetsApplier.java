/*
 * Recomputes a layout's safe-area spacing from the window state. It first clears horizontal
 * margins, horizontal padding and bottom padding, then applies bottom-padding rules chosen by
 * device type. In landscape, a rotation helper can add start or end padding one navigation bar
 * wide. Because every call starts from the reset, repeated calls with the same state give the same
 * result.
 */
package com.huawei.android.tips.detail.ui;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.jsbridge.DeviceType;
import com.huawei.android.tips.common.ui.BaseWindowStateUpdateActivity;
import com.huawei.android.tips.common.utils.DeviceUtils;
import com.huawei.android.tips.common.utils.ScreenUtils;

/**
 * 适配安全区域
 * 重置并按窗口状态设置组件的边距与padding
 *
 */
class WindowInsetsApplier {
    /**
     * 适配安全区域处理逻辑
     *
     * @param layout      需要适配的组件
     * @param windowState 窗口状态
     */
    static void applyLayoutPadding(View layout, BaseWindowStateUpdateActivity.WindowState windowState) {
        // A null layout or state returns before the reset, so the layout's spacing is left
        // untouched.
        if (layout == null || windowState == null) {
            return;
        }
        // 重置安全区域
        StringUtils.setHorizontalMargins(layout, 0, 0);
        StringUtils.setHorizontalPadding(layout, 0, 0);
        StringUtils.setBottomPadding(layout, 0);

        DeviceType deviceType = DeviceUtils.getDeviceType();
        Logger.info("deviceType:{}", deviceType.camelName());
        // Branches on the device type's enum position: 1 uses the tablet rule, 0 the fold rule, 2
        // the rotation rule plus notch-aware bottom padding, and any other type keeps the reset
        // values.
        switch (deviceType.ordinal()) {
            case 1:
                applyTabletPadding(layout, windowState);
                break;
            case 0:
                applyFoldPadding(layout, windowState);
                break;
            case 2:
                applyRotationPadding(layout, windowState);
                // Notch size decides the landscape bottom padding below: with no notch (0) the
                // navigation bar height is used, otherwise the padding stays 0.
                int safeHeight = ScreenUtils.getNotchSize(AppContext.getApplication());
                int navBarHeight = windowState.getNavigationBarState().isVisible()
                        ? windowState.getNavigationBarState().getHeight() : 0;
                // For a full window in portrait, the bottom padding is the bar height when the bar
                // is visible, e.g. 120 px, and 0 when it is hidden; a non-full window gets 0.
                if (windowState.getLocation().isFull()) {
                    if (windowState.getScreenRotation().isPortrait()) {
                        StringUtils.setBottomPadding(layout, navBarHeight);
                    } else {
                        if (safeHeight == 0) {
                            StringUtils.setBottomPadding(layout, navBarHeight);
                        } else {
                            StringUtils.setBottomPadding(layout, 0);
                        }
                    }
                } else {
                    StringUtils.setBottomPadding(layout, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Bottom padding equals the visible navigation bar height when the window is full or
     * fold-expanded, and 0 otherwise; no side padding is applied here.
     */
    private static void applyTabletPadding(View layout, BaseWindowStateUpdateActivity.WindowState windowState) {
        int navBarHeight = windowState.getNavigationBarState().isVisible()
                ? windowState.getNavigationBarState().getHeight() : 0;
        if (windowState.getLocation().isFull() || windowState.getLocation().isFoldScreenExpand()) {
            StringUtils.setBottomPadding(layout, navBarHeight);
        } else {
            StringUtils.setBottomPadding(layout, 0);
        }
    }

    /**
     * Adds the landscape side padding first, then pads the bottom by the bar height only for a
     * full window in portrait; landscape and non-full windows get 0.
     */
    private static void applyFoldPadding(View layout, BaseWindowStateUpdateActivity.WindowState windowState) {
        applyRotationPadding(layout, windowState);
        int navBarHeight = windowState.getNavigationBarState().isVisible()
                ? windowState.getNavigationBarState().getHeight() : 0;
        if (windowState.getLocation().isFull()) {
            if (windowState.getScreenRotation().isPortrait()) {
                StringUtils.setBottomPadding(layout, navBarHeight);
            } else {
                StringUtils.setBottomPadding(layout, 0);
            }
        } else {
            StringUtils.setBottomPadding(layout, 0);
        }
    }

    /**
     * 横屏时根据窗口位置与旋转方向设置左右安全区 padding
     *
     * @param layout      需要重置的组件
     * @param windowState 窗口状态
     */
    private static void applyRotationPadding(@NonNull View layout,
            @NonNull BaseWindowStateUpdateActivity.WindowState windowState) {
        // Portrait needs no side padding, so only the reset values remain.
        if (windowState.getScreenRotation().isPortrait()) {
            return;
        }
        Context context = layout.getContext();
        // Switches on the window location's enum position. At 0, a 90-degree rotation pads the
        // end, and otherwise the start is padded only when the bar is hidden. At 1, only the
        // 90-degree case pads the end. At 2, only a 270-degree rotation with a hidden bar pads the
        // start.
        switch (windowState.getLocation().ordinal()) {
            case 0:
                if (windowState.getScreenRotation().isR90()) {
                    StringUtils.setEndPadding(layout, DeviceUtils.getNavigationBarWidth(context));
                    return;
                }
                if (!windowState.getNavigationBarState().isVisible()) {
                    StringUtils.setStartPadding(layout, DeviceUtils.getNavigationBarWidth(context));
                }
                return;
            case 1:
                if (windowState.getScreenRotation().isR90()) {
                    StringUtils.setEndPadding(layout, DeviceUtils.getNavigationBarWidth(context));
                    return;
                }
                return;
            case 2:
                if (windowState.getScreenRotation().isR270()) {
                    if (!windowState.getNavigationBarState().isVisible()) {
                        StringUtils.setStartPadding(layout, DeviceUtils.getNavigationBarWidth(context));
                    }
                }
                return;
            default:
                return;
        }
    }
}
