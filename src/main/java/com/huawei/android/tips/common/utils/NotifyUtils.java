/*
 * Writes the tips notification switch into the current user's secure settings as 1 for on and 0
 * for off. Without an app context it only logs a warning. A missing extension API or a
 * SecurityException is caught and logged at debug level, so callers cannot tell whether the write
 * succeeded.
 */
package com.huawei.android.tips.common.utils;

import android.content.ContextWrapper;

import com.huawei.android.os.UserHandleEx;
import com.huawei.android.provider.SettingsEx;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.AppGlobal;
import com.huawei.android.util.NoExtAPIException;

/**
 * 通知开关工具类
 */
public final class NotifyUtils {
    private static final int OPEN_TIPS_NOTIFY_ENABLED = 1;
    private static final int CLOSE_TIPS_NOTIFY_ENABLED = 0;
    private static final String TIPS_NOTIFY_ENABLED = "tips_notification_enabled";
    /**
     * 构造函数
     */
    private NotifyUtils() {
    }

    /**
     * 设置开关状态
     * @param switchStatus 开关状态
     */
    public static void setSwitchStatus(boolean switchStatus) {
        // The global context supplies the content resolver that the settings write needs.
        ContextWrapper context = AppGlobal.getContext();
        if (context == null) {
            Logger.warn("setSwitchStatus: context is null");
            return;
        }
        try {
            SettingsEx.Secure.putIntForUser(context.getContentResolver(), TIPS_NOTIFY_ENABLED,
                    switchStatus ? OPEN_TIPS_NOTIFY_ENABLED : CLOSE_TIPS_NOTIFY_ENABLED, UserHandleEx.myUserId());
        } catch (NoExtAPIException | SecurityException e) {
            Logger.debug("setSwitchStatus:{}", e.getClass().getSimpleName());
        }
    }
}
