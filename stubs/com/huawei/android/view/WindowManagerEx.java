// Stand-in for EMUI's WindowManagerEx: its LayoutParamsEx sets what stock Android has (cut-out mode);
// EMUI-only flags and side modes are kept on the wrapper and have no effect.
package com.huawei.android.view;

import android.view.WindowManager;

public final class WindowManagerEx {
    private WindowManagerEx() {
    }

    public static class LayoutParamsEx {
        private final WindowManager.LayoutParams params;
        private int hwFlags;
        private int displaySideMode;

        public LayoutParamsEx(WindowManager.LayoutParams params) {
            this.params = params;
        }

        public void addHwFlags(int flags) {
            hwFlags |= flags;
        }

        public int getHwFlags() {
            return hwFlags;
        }

        public void setDisplaySideMode(int mode) {
            displaySideMode = mode;
        }

        public int getDisplaySideMode() {
            return displaySideMode;
        }

        public static void setDisplayCutoutModeAlways(WindowManager.LayoutParams params) {
            if (params != null) {
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
            }
        }
    }
}
