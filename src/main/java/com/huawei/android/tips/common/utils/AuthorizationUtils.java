/*
 * Persists the user's push and privacy-statement confirmations and a cache-clean version number in
 * one preferences file, and reads them back. Each call fetches a new reader or editor for that
 * file from PrefsManager. The two confirmations are written with commit and a failed commit is
 * only logged, while the cache-clean version is written with apply. Missing entries read as false
 * for the confirmations and 0 for the version.
 */
package com.huawei.android.tips.common.utils;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.prefs.PrefsEditor;
import com.huawei.android.tips.base.prefs.PrefsReader;
import com.huawei.android.tips.base.prefs.PrefsManager;
import com.huawei.android.tips.common.AppGlobal;

/**
 * 处理状态信息的存储
 */
public class AuthorizationUtils {
    private static final String AUTHORIZATION_SP_FILE = "authorization_sp";

    private static final String SP_ITEM_CONFIRM_STATEMENT = "confirm_statement";

    private static final String SP_ITEM_CONFIRM_PUSH = "confirm_push";

    private static final String SP_ITEM_CACHE_CLEAN_VERSION = "cache_clean_version";

    private AuthorizationUtils() {
    }

    /**
     * 保存是否已确认推送权限状态
     *
     * @param confirm 确认状态
     */
    public static void confirmPush(boolean confirm) {
        PrefsEditor editor = getEditor();
        editor.put(SP_ITEM_CONFIRM_PUSH, confirm);
        // A failed commit is not reported to the caller; only a warning is logged.
        if (!editor.commit()) {
            Logger.warnFormat("confirmPush value {} commit failed", confirm);
        }
    }

    /**
     * 保存是否已确认隐私权限状态
     *
     * @param confirm 确认状态
     */
    public static void confirmStatement(boolean confirm) {
        PrefsEditor editor = getEditor();
        editor.put(SP_ITEM_CONFIRM_STATEMENT, confirm);
        if (!editor.commit()) {
            Logger.warnFormat("confirmStatement value {} commit failed", confirm);
        }
    }

    /**
     * 获取缓存清理版本号
     *
     * @return 版本号
     */
    public static int getCacheCleanVersion() {
        return getQuery().getInt(SP_ITEM_CACHE_CLEAN_VERSION, 0);
    }

    private static PrefsEditor getEditor() {
        return PrefsManager.getInstance(AppGlobal.getContext()).getEditor(AUTHORIZATION_SP_FILE);
    }

    private static PrefsReader getQuery() {
        return PrefsManager.getInstance(AppGlobal.getContext()).getReader(AUTHORIZATION_SP_FILE);
    }

    /**
     * 获取是否已确认推送权限状态
     *
     * @return 确认状态
     */
    public static boolean isConfirmPush() {
        return getQuery().getBoolean(SP_ITEM_CONFIRM_PUSH, false);
    }

    /**
     * 获取是否已确认隐私权限状态
     *
     * @return 确认状态
     */
    public static boolean isConfirmStatement() {
        return getQuery().getBoolean(SP_ITEM_CONFIRM_STATEMENT, false);
    }

    /**
     * 设置缓存清理版本号
     *
     * @param cacheCleanVersion 版本号
     */
    public static void setCacheCleanVersion(int cacheCleanVersion) {
        PrefsEditor editor = getEditor();
        editor.put(SP_ITEM_CACHE_CLEAN_VERSION, cacheCleanVersion);
        // apply returns no result, so unlike the confirmation setters nothing can be logged on
        // failure here.
        editor.apply();
    }
}
