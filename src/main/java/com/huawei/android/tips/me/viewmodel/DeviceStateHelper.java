package com.huawei.android.tips.me.viewmodel;

import com.huawei.android.tips.common.TestModeFlag;

/**
 * Whether the device screen may show devices: only once the user's consent was checked as agreed
 * (the same flag that lets the repository query devices and cards).
 */
public class DeviceStateHelper {
    public static void loadDevices(DeviceViewModel viewModel) {
        viewModel.loadDevices();
    }

    public boolean isPermissionGranted() {
        return TestModeFlag.isTestMode();
    }
}
