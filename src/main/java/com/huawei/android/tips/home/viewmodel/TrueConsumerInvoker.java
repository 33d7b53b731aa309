/*
 * Calls a Boolean callback with true. NotifyTrueRunnable passes it only non-null callbacks,
 * through Optional.ifPresent.
 */
package com.huawei.android.tips.home.viewmodel;

import java.util.function.Consumer;

public final class TrueConsumerInvoker implements Consumer<Consumer<Boolean>> {
    public static final TrueConsumerInvoker INSTANCE = new TrueConsumerInvoker();

    private TrueConsumerInvoker() {
    }

    @Override
    public final void accept(Consumer<Boolean> consumer) {
        consumer.accept(true);
    }
}
