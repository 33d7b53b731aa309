/*
 * Subscription callback that logs the start of reading the full common entity from the database;
 * it ignores the Disposable and keeps no state.
 */
package com.huawei.android.tips.draleria.repository;

import com.huawei.android.tips.base.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 日志输出：从数据库中获取CarResp开始
 *
 */
public final class DraleRiaDbStartLogger implements Consumer<Disposable> {
    /**
     * 单例
     */
    public static final DraleRiaDbStartLogger INSTANCE = new DraleRiaDbStartLogger();

    /**
     * Only INSTANCE can exist.
     */
    private DraleRiaDbStartLogger() {
    }

    @Override
    public final void accept(Disposable disposable) {
        Logger.info("DraleRiaRepository getDraleRiaDataFromDb load data start.");
    }
}
