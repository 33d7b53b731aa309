/*
 * Singleton RxJava error callback for a failed write of subjects to the database; it logs a fixed
 * message and ignores the throwable's details.
 */
package com.huawei.android.tips.subject.viewmodel;

import com.huawei.android.tips.base.log.Logger;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Cache failure logger.
 */
public final class CacheFailureLogger implements Consumer<Throwable> {
    public static final CacheFailureLogger INSTANCE = new CacheFailureLogger();

    private CacheFailureLogger() {
    }

    @Override
    public void accept(Throwable throwable) {
        Logger.error("cache subjects to db failed.");
    }
}
