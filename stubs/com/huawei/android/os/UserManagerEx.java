// Stand-in for EMUI's UserManagerEx: stock Android has no hidden ("private space") users, and the
// admin user is the system user.
package com.huawei.android.os;

import android.os.UserManager;

import com.huawei.android.content.pm.UserInfoEx;

public final class UserManagerEx {
    private UserManagerEx() {
    }

    public static UserInfoEx getUserInfoEx(UserManager userManager, int userId) {
        return new UserInfoEx(userId);
    }

    public static boolean isHwHiddenSpace(UserInfoEx userInfoEx) {
        return userInfoEx != null && userInfoEx.isHwHiddenSpace();
    }

    public static boolean isAdminUser(UserManager userManager) {
        return userManager == null || userManager.isSystemUser();
    }
}
