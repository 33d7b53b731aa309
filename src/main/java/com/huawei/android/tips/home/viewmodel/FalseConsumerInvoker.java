/*
 * Calls a Boolean callback with false. ErrorCallbackAction passes it only non-null callbacks,
 * through Optional.ifPresent.
 */
package com.huawei.android.tips.home.viewmodel;

import java.util.function.Consumer;

public final class FalseConsumerInvoker implements Consumer<Consumer<Boolean>> {
    public static final FalseConsumerInvoker INSTANCE = new FalseConsumerInvoker();

    private FalseConsumerInvoker() {
    }

    @Override
    public final void accept(Consumer<Boolean> consumer) {
        consumer.accept(false);
    }
}
