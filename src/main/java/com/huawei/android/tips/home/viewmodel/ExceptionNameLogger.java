/*
 * Logs only the error's simple class name; for example, a java.io.IOException logs IOException.
 * The message and stack trace are not written.
 */
package com.huawei.android.tips.home.viewmodel;

import com.huawei.android.tips.base.log.Logger;
import io.reactivex.rxjava3.functions.Consumer;

public final class ExceptionNameLogger implements Consumer<Throwable> {
    public static final ExceptionNameLogger INSTANCE = new ExceptionNameLogger();

    private ExceptionNameLogger() {
    }

    @Override
    public final void accept(Throwable throwable) {
        Logger.error(throwable.getClass().getSimpleName());
    }
}
