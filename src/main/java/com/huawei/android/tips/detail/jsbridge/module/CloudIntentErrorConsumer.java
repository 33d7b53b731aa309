/*
 * Shared RxJava error handler for cloud intent loading that logs only the simple class name of the
 * failure, not its message or stack; the private constructor leaves INSTANCE as the way to get
 * one.
 */
package com.huawei.android.tips.detail.jsbridge.module;

import com.huawei.android.tips.base.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * 加载云端意图失败时记录异常类型
 */
public final class CloudIntentErrorConsumer implements Consumer<Throwable> {
    public static final CloudIntentErrorConsumer INSTANCE = new CloudIntentErrorConsumer();

    private CloudIntentErrorConsumer() {
    }

    @Override
    public void accept(Throwable throwable) {
        Logger.errorFormat("loadCloudIntent:fail retryLoadLocalIntent.{}", throwable.getClass().getSimpleName());
    }
}
