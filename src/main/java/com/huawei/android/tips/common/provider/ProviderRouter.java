/*
 * Looks up provider services through ARouter and wraps each in an Optional, so a null result from
 * navigation becomes an empty Optional.
 */
package com.huawei.android.tips.common.provider;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Optional;

public class ProviderRouter {
    private ProviderRouter() {
    }

    public static Optional<DeviceCardProvider> getDeviceCardProvider() {
        return Optional.ofNullable(ARouter.getInstance().navigation(DeviceCardProvider.class));
    }

    public static Optional<LegalProvider> getLegalProvider() {
        return Optional.ofNullable(ARouter.getInstance().navigation(LegalProvider.class));
    }
}
