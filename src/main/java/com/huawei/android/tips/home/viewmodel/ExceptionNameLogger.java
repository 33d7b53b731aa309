package com.huawei.android.tips.home.viewmodel;

import com.huawei.android.tips.base.log.Logger;

public final class ExceptionNameLogger implements e.a.a.b.d_2<Throwable> {
    public static final ExceptionNameLogger INSTANCE = new ExceptionNameLogger();

    private ExceptionNameLogger() {
    }

    /**
     * Logs only the simple class name, not the message or the stack trace.
     */
    @Override
    public final void accept(Throwable throwable) {
        Logger.error(throwable.getClass().getSimpleName());
    }
}
