// Stand-in for EMUI's HwNotchSizeUtil: no EMUI notch on this device (stock Android reports cutouts
// through WindowInsets).
package com.huawei.android.util;

public final class HwNotchSizeUtil {
    private HwNotchSizeUtil() {
    }

    public static boolean hasNotchInScreen() {
        return false;
    }

    public static int[] getNotchSize() {
        return new int[] {0, 0};
    }
}
