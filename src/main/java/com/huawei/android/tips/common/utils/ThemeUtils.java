/*
 * Reads and toggles the day/night UI mode and maps the device brand string to a ThemeType
 * constant. isNightMode reads the context's current configuration, while switchDarkMode flips the
 * system UiModeManager setting.
 */
package com.huawei.android.tips.common.utils;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import androidx.core.content.ContextCompat;

import com.huawei.android.tips.base.log.Logger;

/**
 * 主题(黑暗模式、夜间模式)相关工具类
 */
public class ThemeUtils {
    private ThemeUtils() {
    }

    /**
     * 获取当前品牌类型
     *
     * @return ThemeType
     */
    public static ThemeType getThemeType() {
        ThemeType themeType = ThemeType.INVALID;
        try {
            // Enum.valueOf needs an exact, case-sensitive match with a constant name. Any other
            // brand string throws IllegalArgumentException, which is logged, and INVALID is
            // returned.
            themeType = ThemeType.valueOf(DeviceUtils.getPhoneBrand());
        } catch (IllegalArgumentException e) {
            Logger.error("IllegalArgumentException");
        }
        return themeType;
    }

    /**
     * 是否处于夜间模式
     *
     * @param context 文本
     * @return 处于夜间模式返回true，没有返回false
     */
    public static boolean isNightMode(Context context) {
        if (context == null) {
            return false;
        }
        // Masking uiMode keeps only the night bits, so other UI mode flags do not affect the
        // comparison.
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * 切换深色模式和浅色模式
     *
     * @param context 文本
     */
    public static void switchDarkMode(Context context) {
        if (context == null) {
            return;
        }
        UiModeManager manager = ContextCompat.getSystemService(context, UiModeManager.class);
        if (manager == null) {
            return;
        }
        // Only the explicit YES and NO modes are flipped; any other value the manager reports is
        // left as it is.
        int currentNightMode = manager.getNightMode();
        switch (currentNightMode) {
            case UiModeManager.MODE_NIGHT_YES:
                manager.setNightMode(UiModeManager.MODE_NIGHT_NO);
                break;
            case UiModeManager.MODE_NIGHT_NO:
                manager.setNightMode(UiModeManager.MODE_NIGHT_YES);
                break;
            default:
                break;
        }
    }

    /**
     * 品牌类型
     */
    public enum ThemeType {
        HUAWEI,
        HONOR,
        NOVA,
        /**
         * Returned by getThemeType when the brand matches none of the other constants.
         */
        INVALID
    }
}
