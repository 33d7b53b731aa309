/*
 * Applies each car theme value it receives to the context given at construction, calling
 * DraleRiaThemeUtils.applyDarkMode, which stores the flag and updates the resources configuration.
 * A null result or config is logged and leaves the current mode unchanged.
 */
package com.huawei.android.tips.draleria.display;

import android.content.Context;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.hicarsdk.capability.result.ValueCallback2;
import com.huawei.hicarsdk.capability.theme.ThemeConfig;
import com.huawei.hicarsdk.capability.theme.ThemeResult;

final class ThemeConfigListener implements ValueCallback2 {
    final Context context;

    ThemeConfigListener(Context context) {
        this.context = context;
    }

    @Override
    public void onValue(Object response) {
        ThemeResult themeResponse = (ThemeResult) response;
        if (themeResponse == null) {
            Logger.warn("listenThemeConfigChange themeResponse null");
            return;
        }
        ThemeConfig themeConfig = themeResponse.themeConfig;
        if (themeConfig == null) {
            Logger.warn("listenThemeConfigChange themeConfig null");
            return;
        }
        int themeValue = themeConfig.getValue();
        Logger.debug("listenThemeConfigChange theme value {}", themeValue);
        // Only DARK turns dark mode on here, while handleThemeResponse treats only WHITE as light,
        // so a value that is neither gives light mode here but dark mode there.
        if (themeValue == ThemeConfig.DARK.getValue()) {
            DraleRiaThemeUtils.applyDarkMode(context, true);
        } else {
            DraleRiaThemeUtils.applyDarkMode(context, false);
        }
    }
}
