/*
 * Process-wide test-mode switch; it starts on for debug or test builds, as reported by
 * DeviceUtils2, and setTestMode can change it at runtime.
 */
package com.huawei.android.tips.common;

import com.huawei.android.tips.common.utils.DeviceUtils2;

public class TestModeFlag {
    /**
     * volatile so that a change made on one thread is seen by other threads.
     */
    private static volatile boolean testMode = (DeviceUtils2.isDebugVersion() || DeviceUtils2.isTestVersion());

    public static boolean isTestMode() {
        return testMode;
    }

    public static void setTestMode(boolean enabled) {
        testMode = enabled;
    }
}
