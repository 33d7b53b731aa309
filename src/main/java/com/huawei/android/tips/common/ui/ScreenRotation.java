/*
 * Maps a display rotation to one of four values, each holding a step index from 0 to 3 and whether
 * it is portrait. Helpers compare two rotations and test for specific ones.
 */
package com.huawei.android.tips.common.ui;

import android.content.Context;
import android.view.Surface;

import com.huawei.android.tips.common.utils.DeviceUtils;

/**
 * 窗口旋转角度
 */
public enum ScreenRotation {
    /**
     * 0
     */
    R_0(0, true),

    /**
     * 90
     */
    R_90(1, false),

    /**
     * 180
     */
    R_180(2, true),

    /**
     * 270
     */
    R_270(3, false);

    /**
     * Steps two apart are opposite rotations on the same axis: R_90 (1) against R_270 (3) gives 2,
     * so is180Rotate is true, while R_0 against R_90 gives 1.
     */
    private static final int SAME_ORIENTATION_ROTATE_DIFF = 2;

    /**
     * 角度
     */
    private final int angle;

    /**
     * 是否为竖屏
     */
    private final boolean isPortrait;

    /**
     * angle is a quarter-turn index matching Surface constants, not degrees.
     */
    ScreenRotation(int angle, boolean isPortrait) {
        this.angle = angle;
        this.isPortrait = isPortrait;
    }

    /**
     * 获取窗口角度
     *
     * @param context context
     * @return 角度
     */
    public static ScreenRotation currentWindowRotation(Context context) {
        int rotation = DeviceUtils.getRotation(context);
        // Any value other than 0, 1 or 2 falls through to R_270.
        switch (rotation) {
            case Surface.ROTATION_0:
                return ScreenRotation.R_0;
            case Surface.ROTATION_90:
                return ScreenRotation.R_90;
            case Surface.ROTATION_180:
                return ScreenRotation.R_180;
            default:
                return ScreenRotation.R_270;
        }
    }

    /**
     * 获取角度
     *
     * @return 角度
     */
    public int getAngle() {
        return angle;
    }

    /**
     * 窗口是否旋转180度
     *
     * @param rotation rotation
     * @return 是否旋转180度
     */
    public boolean is180Rotate(ScreenRotation rotation) {
        if (rotation == null) {
            return false;
        }
        return Math.abs(this.angle - rotation.getAngle()) == SAME_ORIENTATION_ROTATE_DIFF;
    }

    /**
     * 是否为竖屏
     *
     * @return 是否为竖屏
     */
    public boolean isPortrait() {
        return isPortrait;
    }

    /**
     * 是否270度旋转
     *
     * @return 是否旋转270度
     */
    public boolean isR270() {
        return this == R_270;
    }

    /**
     * 是否90度旋转
     *
     * @return 是否旋转90度
     */
    public boolean isR90() {
        return this == R_90;
    }

    /**
     * 转换为字符串
     *
     * @return 字符串
     */
    @Override
    public String toString() {
        return "rotation{"
            + "angle=" + angle
            + ", isPortrait=" + isPortrait
            + '}';
    }
}
