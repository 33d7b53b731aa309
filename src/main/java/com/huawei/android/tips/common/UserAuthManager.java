/*
 * Holds a process-wide flag telling whether the user has been authenticated, readable and settable
 * from any thread.
 */
package com.huawei.android.tips.common;

import com.huawei.android.tips.common.utils.AppInfoUtils;

/**
 * UserAuthManager 用户认证管理类
 *
 */
public class UserAuthManager {
    /**
     * 静态变量，true认证成功，false认证失败
     */
    private static volatile boolean isAuthSuccess = AppInfoUtils.isOverseaApp();

    private UserAuthManager() {
    }

    /**
     * Returns the value of AppInfoUtils.isOverseaApp() taken when the class loaded, until
     * setAuthSuccess changes it. The field is volatile, so a write on one thread shows on the
     * others.
     */
    public static boolean isAuthSuccess() {
        return isAuthSuccess;
    }

    /**
     * 设置用户是否已经认证,false未认证，true已认证
     *
     * @param isAuthSuccess true/false
     */
    public static void setAuthSuccess(boolean isAuthSuccess) {
        UserAuthManager.isAuthSuccess = isAuthSuccess;
    }
}
