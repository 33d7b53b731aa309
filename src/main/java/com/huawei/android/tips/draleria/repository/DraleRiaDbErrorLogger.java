/*
 * Error callback for reading the full common entity from the database; it logs the throwable under
 * the repository's database-load message.
 */
package com.huawei.android.tips.draleria.repository;

import com.huawei.android.tips.base.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * 日志输出：从数据库中获取CarResp错误
 *
 */
public final class DraleRiaDbErrorLogger implements Consumer<Throwable> {
    /**
     * 单例
     */
    public static final DraleRiaDbErrorLogger INSTANCE = new DraleRiaDbErrorLogger();

    /**
     * The constructor is private; INSTANCE is the shared, stateless object.
     */
    private DraleRiaDbErrorLogger() {
    }

    @Override
    public final void accept(Throwable throwable) {
        Logger.error("DraleRiaRepository getDraleRiaDataFromDb load data fail.", throwable);
    }
}
