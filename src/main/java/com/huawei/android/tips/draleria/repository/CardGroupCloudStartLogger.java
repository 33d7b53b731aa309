/*
 * Subscription callback that logs when loading card groups from the cloud begins. It ignores the
 * Disposable it receives, so it never cancels the stream.
 */
package com.huawei.android.tips.draleria.repository;

import com.huawei.android.tips.base.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 日志输出：开始加载云数据
 *
 */
public final class CardGroupCloudStartLogger implements Consumer<Disposable> {
    /**
     * 单例
     */
    public static final CardGroupCloudStartLogger INSTANCE = new CardGroupCloudStartLogger();

    /**
     * Only INSTANCE exists, and the class holds no state.
     */
    private CardGroupCloudStartLogger() {
    }

    @Override
    public final void accept(Disposable disposable) {
        Logger.info("draleria load card group from cloud start.");
    }
}
