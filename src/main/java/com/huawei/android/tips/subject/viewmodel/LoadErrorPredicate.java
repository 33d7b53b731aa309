/*
 * Provides one shared RxJava predicate that logs a fixed message about failing to load subject
 * domains from the database, then returns true for every throwable it tests.
 */
package com.huawei.android.tips.subject.viewmodel;

import com.huawei.android.tips.base.log.Logger;

import io.reactivex.rxjava3.functions.Predicate;

/**
 * 从db加载专题域名出错断言
 *
 */
public final class LoadErrorPredicate implements Predicate<Throwable> {
    public static final LoadErrorPredicate INSTANCE = new LoadErrorPredicate();

    @Override
    public boolean test(Throwable throwable) {
        Logger.error("load subjectDomains from db fail.");
        // The result does not depend on the throwable, so every error passes the test.
        return true;
    }

    private LoadErrorPredicate() {
    }
}
