/*
 * Makes an activity's window draw behind the status and navigation bars.
 * Builder.into(activity).helper() builds an instance and applies, in order, the cutout mode, the
 * immersive status bar and the immersive navigation bar. immersiveStatusBar saves the resulting
 * system UI flags in lastSystemUiVisibility, which immersiveNavigationBar extends and
 * unImmersiveNavigationBar restores, so the status bar call has to come first. Every method does
 * nothing when no activity was given.
 */
package com.huawei.android.tips.common.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.huawei.android.tips.common.utils.ScreenUtils;
import com.huawei.android.tips.common.utils.ThemeUtils;

class ImmersiveModelHelper {
    private static final int COLOR_MAX_INT = 255;
    private static final int COLOR_MIN_INT = 0;
    /**
     * Holds the same value as the platform's short-edges cutout mode, which lets the window extend
     * into the cutout on the short edges.
     */
    private static final int LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES = 1;
    /**
     * This is zero, so OR-ing it into the flags adds no bit.
     */
    private static final int SYSTEM_UI_FLAT_DARK_STATUS_BAR = 0;
    /**
     * Flags read back after immersiveStatusBar; the value is 0 until that method runs.
     */
    private int lastSystemUiVisibility;
    private FragmentActivity activity;

    private void enableNotchRegion() {
        if (activity == null) {
            return;
        }
        ScreenUtils.setDisplaySideMode(activity);
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.layoutInDisplayCutoutMode = LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(layoutParams);
    }

    private void helper() {
        if (activity == null) {
            return;
        }
        enableNotchRegion();
        immersiveStatusBar();
        immersiveNavigationBar();
    }

    static Builder newBuilder() {
        return new Builder();
    }

    /**
     * 沉浸式导航栏，在上一次调用{@link #immersiveStatusBar()}的状态基础上设置
     */
    void immersiveNavigationBar() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        int statusBar = SYSTEM_UI_FLAT_DARK_STATUS_BAR;

        int flags = statusBar | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // OR-ing onto the saved value keeps the light-status-bar bit chosen earlier while adding
        // the layout flags.
        window.getDecorView().setSystemUiVisibility(lastSystemUiVisibility | flags);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    /**
     * 沉浸式状态栏，非夜间模式使用浅色状态栏
     */
    void immersiveStatusBar() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        int statusBar;
        boolean isNightModel = ThemeUtils.isNightMode(activity);
        // Night mode leaves the light-status-bar bit off, so the status bar icons stay light;
        // otherwise the bit is set and the icons are drawn dark.
        statusBar = isNightModel ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        window.getDecorView().setSystemUiVisibility(statusBar | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        lastSystemUiVisibility = window.getDecorView().getSystemUiVisibility();
        if (isNightModel) {
            // Alpha is 0 in both branches, so the status bar is fully transparent; only the RGB
            // differs, black at night and white otherwise.
            window.setStatusBarColor(Color.argb(COLOR_MIN_INT, COLOR_MIN_INT, COLOR_MIN_INT, COLOR_MIN_INT));
        } else {
            window.setStatusBarColor(Color.argb(COLOR_MIN_INT, COLOR_MAX_INT, COLOR_MAX_INT, COLOR_MAX_INT));
        }
    }

    boolean isImmersiveNavigationBar() {
        if (activity == null) {
            return false;
        }
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        // Reads the translucent-navigation flag, which immersiveNavigationBar sets and
        // unImmersiveNavigationBar clears.
        return (layoutParams.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0;
    }

    void unImmersiveNavigationBar() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // Restores the flags saved by immersiveStatusBar, dropping the layout flags added for the
        // navigation bar.
        window.getDecorView().setSystemUiVisibility(lastSystemUiVisibility);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    private ImmersiveModelHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    static class Builder {
        private FragmentActivity activity;

        ImmersiveModelHelper build() {
            return new ImmersiveModelHelper(activity);
        }

        /**
         * Builds the instance and applies all three steps at once; build() alone returns an
         * instance that has changed nothing yet.
         */
        ImmersiveModelHelper helper() {
            ImmersiveModelHelper res = build();
            res.helper();
            return res;
        }

        Builder into(FragmentActivity activity) {
            this.activity = activity;
            return this;
        }
    }
}
