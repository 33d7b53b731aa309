/*
 * Singleton RxJava success callback for writing subjects to the database; it logs a fixed message
 * whatever Boolean the cache operation emits.
 */
package com.huawei.android.tips.subject.viewmodel;

import com.huawei.android.tips.base.log.Logger;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Cache success logger.
 */
public final class CacheSuccessLogger implements Consumer<Boolean> {
    public static final CacheSuccessLogger INSTANCE = new CacheSuccessLogger();

    private CacheSuccessLogger() {
    }

    @Override
    public void accept(Boolean cached) {
        Logger.info("cache subjects to db success.");
    }
}
