package com.huawei.android.tips.draleria.display;

import android.content.Context;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.hicarsdk.capability.result.a_2;
import com.huawei.hicarsdk.capability.theme.ThemeConfig;
import com.huawei.hicarsdk.capability.theme.d_2;

/**
 * Applies each car theme change. Only DARK enables dark mode and every other value disables it,
 * the reverse default of handleThemeResponse. A null response or config is logged and the current
 * mode is kept.
 */
final class ThemeConfigListener implements a_2 {
    final Context context;

    ThemeConfigListener(Context context) {
        this.context = context;
    }

    @Override
    public void a(Object response) {
        d_2 themeResponse = (d_2) response;
        if (themeResponse == null) {
            Logger.warn("listenThemeConfigChange themeResponse null");
            return;
        }
        ThemeConfig themeConfig = themeResponse.b;
        if (themeConfig == null) {
            Logger.warn("listenThemeConfigChange themeConfig null");
            return;
        }
        int themeValue = themeConfig.getValue();
        Logger.debug("listenThemeConfigChange theme value {}", themeValue);
        if (themeValue == ThemeConfig.DARK.getValue()) {
            DraleRiaThemeUtils.applyDarkMode(context, true);
        } else {
            DraleRiaThemeUtils.applyDarkMode(context, false);
        }
    }
}
