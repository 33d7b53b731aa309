/*
 * RxJava error handler for clearNewCardRedDot that reports false to the stored callback on any
 * error. Optional.ofNullable skips a null callback, and NotifyTrueRunnable is the success
 * counterpart.
 */
package com.huawei.android.tips.home.viewmodel;

import java.util.Optional;
import java.util.function.Consumer;

public final class ErrorCallbackAction implements io.reactivex.rxjava3.functions.Consumer<Throwable> {
    public final Consumer<Boolean> callback;

    public ErrorCallbackAction(Consumer<Boolean> callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Throwable throwable) {
        Optional.ofNullable(callback)
            .ifPresent(FalseConsumerInvoker.INSTANCE);
    }
}
