package com.huawei.android.tips.home.viewmodel;

import java.util.Optional;
import java.util.function.Consumer;

/**
 * On any error, reports false to the callback; a null callback makes this a no-op.
 */
public final class ErrorCallbackAction implements e.a.a.b.d_2<Throwable> {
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
