/*
 * Writes one error log when the local banner read fails; the throwable is not logged and the
 * single INSTANCE is shared.
 */
package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.base.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

public final class BannerLocalErrorLogger implements Consumer {
    public static final BannerLocalErrorLogger INSTANCE = new BannerLocalErrorLogger();

    private BannerLocalErrorLogger() {
    }

    @Override
    public final void accept(Object obj) {
        Logger.error("load banner from local fail.");
    }
}
