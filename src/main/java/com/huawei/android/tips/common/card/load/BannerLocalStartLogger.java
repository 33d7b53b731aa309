/*
 * Writes one info log when a local banner read is subscribed; the argument is ignored and the
 * single INSTANCE is shared.
 */
package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.base.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

public final class BannerLocalStartLogger implements Consumer {
    public static final BannerLocalStartLogger INSTANCE = new BannerLocalStartLogger();

    private BannerLocalStartLogger() {
    }

    @Override
    public final void accept(Object obj) {
        Logger.info("load banner from local start.");
    }
}
