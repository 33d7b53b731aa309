package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.base.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Logs a failed open-URL stream by the exception's class name.
 */
public final class ErrorLogger implements Consumer<Throwable> {
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    private ErrorLogger() {
    }

    @Override
    public void accept(Throwable throwable) {
        Logger.errorFormat("open url failed {}", throwable.getClass().getSimpleName());
    }
}
