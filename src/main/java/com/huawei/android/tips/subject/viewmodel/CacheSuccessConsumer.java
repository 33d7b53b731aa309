/*
 * Provides one shared RxJava consumer that logs a fixed message about subjects being cached to the
 * database, whatever Boolean value it receives.
 */
package com.huawei.android.tips.subject.viewmodel;

import com.huawei.android.tips.base.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * 存储专题到db成功消费者
 *
 */
public final class CacheSuccessConsumer implements Consumer<Boolean> {
    public static final CacheSuccessConsumer INSTANCE = new CacheSuccessConsumer();

    @Override
    public void accept(Boolean flag) {
        Logger.info("cache subjects to db success.");
    }

    /**
     * The private constructor leaves INSTANCE as the only instance.
     */
    private CacheSuccessConsumer() {
    }
}
