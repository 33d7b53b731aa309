/*
 * Maps a LegalProvider to the result of its user agreement status check, started with a fixed 1000
 * millisecond timeout. Any other input throws ClassCastException.
 */
package com.huawei.android.tips.launch.ui;

import com.huawei.android.tips.common.provider.LegalProvider;

import java.util.concurrent.TimeUnit;
import java.util.function.Function;

public final class UserAgreeStatusCheckFunction implements Function {
    public static final UserAgreeStatusCheckFunction INSTANCE = new UserAgreeStatusCheckFunction();

    private UserAgreeStatusCheckFunction() {
    }

    @Override
    public final Object apply(Object obj) {
        return ((LegalProvider) obj).initUserAgreeStatusCheck(1000L, TimeUnit.MILLISECONDS);
    }
}
