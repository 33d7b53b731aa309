/*
 * Error callback for the cloud load of card groups; it logs the failure together with its
 * throwable and keeps no state.
 */
package com.huawei.android.tips.draleria.repository;

import com.huawei.android.tips.base.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * 日志输出：加载云端数据错误
 *
 */
public final class CardGroupCloudErrorLogger implements Consumer<Throwable> {
    /**
     * 单例
     */
    public static final CardGroupCloudErrorLogger INSTANCE = new CardGroupCloudErrorLogger();

    /**
     * The constructor is private, so INSTANCE is the only instance.
     */
    private CardGroupCloudErrorLogger() {
    }

    @Override
    public final void accept(Throwable throwable) {
        Logger.error("draleria load card group from cloud fail.", throwable);
    }
}
