/*
 * Consumer that ignores each value it receives and writes one info log line for it; INSTANCE is
 * the only instance.
 */
package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.base.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Logs "load card success."
 */
public final class CardLoadEndLogger implements Consumer<Object> {
    public static final CardLoadEndLogger INSTANCE = new CardLoadEndLogger();

    private CardLoadEndLogger() {
    }

    @Override
    public void accept(Object value) {
        Logger.info("load card success.");
    }
}
