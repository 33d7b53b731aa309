/*
 * RxJava completion action for clearNewCardRedDot that reports true to the stored callback.
 * Optional.ofNullable skips a null callback.
 */
package com.huawei.android.tips.home.viewmodel;

import java.util.Optional;
import java.util.function.Consumer;

public final class NotifyTrueRunnable implements io.reactivex.rxjava3.functions.Action {
    public final Consumer<Boolean> consumer;

    public NotifyTrueRunnable(Consumer<Boolean> consumer) {
        this.consumer = consumer;
    }

    @Override
    public final void run() {
        Optional.ofNullable(consumer)
            .ifPresent(TrueConsumerInvoker.INSTANCE);
    }
}
