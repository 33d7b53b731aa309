/*
 * Global RxJava error handler set in AppContext.init; it logs only the throwable's class name, or
 * an empty name for null, so errors that have nowhere else to go are recorded instead of crashing
 * the app.
 */
package com.huawei.android.tips.common;

import com.huawei.android.tips.base.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.Optional;

public final class RxGlobalErrorLogger implements Consumer<Throwable> {
    public static final RxGlobalErrorLogger INSTANCE = new RxGlobalErrorLogger();

    private RxGlobalErrorLogger() {
    }

    @Override
    public final void accept(Throwable throwable) {
        StringBuilder sb = new StringBuilder("Global RxJava Exception:");
        sb.append(Optional.ofNullable(throwable).map(Object::getClass).map(Class::getName).orElse(""));
        Logger.error(sb.toString());
    }
}
