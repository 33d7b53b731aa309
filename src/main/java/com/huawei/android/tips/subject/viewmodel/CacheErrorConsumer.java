/*
 * Provides one shared RxJava consumer that logs a fixed failure message about caching subjects to
 * the database; the throwable's message and stack trace are not logged.
 */
package com.huawei.android.tips.subject.viewmodel;

import com.huawei.android.tips.base.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * 存储专题到db失败消费者
 *
 */
public final class CacheErrorConsumer implements Consumer<Throwable> {
    public static final CacheErrorConsumer INSTANCE = new CacheErrorConsumer();

    @Override
    public void accept(Throwable throwable) {
        Logger.error("cache subjects to db failed.");
    }

    /**
     * The private constructor leaves INSTANCE as the only instance.
     */
    private CacheErrorConsumer() {
    }
}
