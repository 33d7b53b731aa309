// Stand-in for EMUI's HwPCUtilsEx: remembers the PC-casting display id it is given.
package com.huawei.android.util;

public final class HwPCUtilsEx {
    private static volatile int pcDisplayId = -1;

    private HwPCUtilsEx() {
    }

    public static void setPCDisplayID(int displayId) {
        pcDisplayId = displayId;
    }

    public static int getPCDisplayID() {
        return pcDisplayId;
    }
}
