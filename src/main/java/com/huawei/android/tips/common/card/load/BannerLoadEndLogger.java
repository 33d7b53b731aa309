/*
 * Consumer that ignores each value it receives and writes one info log line for it; the private
 * constructor makes INSTANCE the only instance.
 */
package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.base.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Logs "load banner success."
 */
public final class BannerLoadEndLogger implements Consumer<Object> {
    public static final BannerLoadEndLogger INSTANCE = new BannerLoadEndLogger();

    private BannerLoadEndLogger() {
    }

    @Override
    public void accept(Object value) {
        Logger.info("load banner success.");
    }
}
