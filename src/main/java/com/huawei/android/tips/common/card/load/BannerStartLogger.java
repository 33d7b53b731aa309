/*
 * Writes one info log for the start of a banner load; the argument is ignored and one INSTANCE is
 * shared.
 */
package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.base.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

public final class BannerStartLogger implements Consumer {
    public static final BannerStartLogger INSTANCE = new BannerStartLogger();

    private BannerStartLogger() {
    }

    @Override
    public final void accept(Object obj) {
        Logger.info("load banner start.");
    }
}
