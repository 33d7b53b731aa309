package com.huawei.android.tips.subject.viewmodel;

import com.huawei.android.tips.base.log.Logger;

/**
 * Cache failure logger.
 */
public final class CacheFailureLogger implements e.a.a.b.d_2<Throwable> {
    public static final CacheFailureLogger INSTANCE = new CacheFailureLogger();

    private CacheFailureLogger() {
    }

    @Override
    public void accept(Throwable throwable) {
        Logger.error("cache subjects to db failed.");
    }
}
