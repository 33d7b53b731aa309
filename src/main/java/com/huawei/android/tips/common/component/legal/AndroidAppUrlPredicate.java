package com.huawei.android.tips.common.component.legal;

import java.util.function.Predicate;

class AndroidAppUrlPredicate implements Predicate<String> {
    public static final AndroidAppUrlPredicate INSTANCE = new AndroidAppUrlPredicate();
    private static final String ANDROID_APP_SCHEME = "android-app://";

    private AndroidAppUrlPredicate() {
    }

    @Override
    public boolean test(String it) {
        return it.startsWith(ANDROID_APP_SCHEME);
    }
}
