// Stand-in for EMUI's BuildEx: the EMUI API level from the system property ro.build.hw_emui_api_level
// (0 on a stock-Android device).
package com.huawei.android.os;

public final class BuildEx {
    private BuildEx() {
    }

    public static final class VERSION {
        public static final int EMUI_SDK_INT = SystemPropertiesEx.getInt("ro.build.hw_emui_api_level", 0);

        private VERSION() {
        }
    }
}
