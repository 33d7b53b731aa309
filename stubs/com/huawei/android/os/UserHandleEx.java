// Stand-in for EMUI's UserHandleEx: user ids as stock Android computes them (uid / 100000).
package com.huawei.android.os;

import android.os.Process;

public final class UserHandleEx {
    private static final int PER_USER_RANGE = 100000;

    private UserHandleEx() {
    }

    public static int getUserId(int uid) {
        return uid / PER_USER_RANGE;
    }

    public static int myUserId() {
        return getUserId(Process.myUid());
    }
}
