package com.huawei.android.tips.service;

import com.huawei.android.tips.base.log.Logger;

import e.a.a.b.d_2;

/**
 * Logs a fixed message and ignores the received object, so runBadgeCheck does not run on this
 * path.
 */
public final class UserAuthErrorHandler implements d_2 {
    public static final UserAuthErrorHandler INSTANCE = new UserAuthErrorHandler();

    private UserAuthErrorHandler() {
    }

    @Override // e.a.a.b.d_2
    public final void accept(Object obj) {
        Logger.error("userAuthCheck fail,User Auth is false");
    }
}
