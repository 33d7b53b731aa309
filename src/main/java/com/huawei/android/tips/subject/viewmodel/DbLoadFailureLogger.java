/*
 * Singleton predicate for onErrorComplete: it logs the database load failure and returns true for
 * every error, so any such error becomes a normal completion.
 */
package com.huawei.android.tips.subject.viewmodel;

import com.huawei.android.tips.base.log.Logger;
import io.reactivex.rxjava3.functions.Predicate;

/**
 * 从数据库加载服务号列表失败的处理
 *
 */
public final class DbLoadFailureLogger implements Predicate<Throwable> {
    public static final DbLoadFailureLogger INSTANCE = new DbLoadFailureLogger();

    private DbLoadFailureLogger() {
    }

    @Override
    public boolean test(Throwable throwable) {
        Logger.error("load subjects from db fail.");
        return true;
    }
}
