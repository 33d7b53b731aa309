/*
 * Shared error consumer for the badge job's user-auth check; it logs a fixed message and ignores
 * the error argument, so the error's type and details are not recorded.
 */
package com.huawei.android.tips.service;

import com.huawei.android.tips.base.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

public final class UserAuthErrorHandler implements Consumer {
    public static final UserAuthErrorHandler INSTANCE = new UserAuthErrorHandler();

    private UserAuthErrorHandler() {
    }

    @Override
    public final void accept(Object obj) {
        Logger.error("userAuthCheck fail,User Auth is false");
    }
}
