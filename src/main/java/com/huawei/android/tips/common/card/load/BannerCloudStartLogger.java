/*
 * Writes one info log when a cloud banner load is subscribed; the Disposable argument is ignored
 * and the single INSTANCE is shared.
 */
package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.base.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

public final class BannerCloudStartLogger implements Consumer {
    public static final BannerCloudStartLogger INSTANCE = new BannerCloudStartLogger();

    private BannerCloudStartLogger() {
    }

    @Override
    public final void accept(Object obj) {
        Logger.info("load banner from cloud start.");
    }
}
