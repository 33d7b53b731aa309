/*
 * Consumer that ignores each value it receives and writes one info log line for it; the private
 * constructor leaves INSTANCE as the only instance.
 */
package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.base.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Logs "load banner from cloud success."
 */
public final class BannerCloudSuccessLogger implements Consumer<Object> {
    public static final BannerCloudSuccessLogger INSTANCE = new BannerCloudSuccessLogger();

    private BannerCloudSuccessLogger() {
    }

    @Override
    public void accept(Object value) {
        Logger.info("load banner from cloud success.");
    }
}
