/*
 * Logs each local banner result and resets the banner update time when that result is empty.
 */
package com.huawei.android.tips.common.card.load;

import app.util.CommonUtils;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.cache.UpdateTimeCache;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

public final class BannerLocalResultLogger implements Consumer {
    public static final BannerLocalResultLogger INSTANCE = new BannerLocalResultLogger();

    private BannerLocalResultLogger() {
    }

    @Override
    public final void accept(Object obj) {
        // A null or empty list resets the stored "banner" update time before logging; the success
        // line below is written in both cases, so an empty result logs two lines.
        if (CommonUtils.isCollectionEmpty((List) obj)) {
            UpdateTimeCache.resetUpdateTime("banner");
            Logger.info("load banner from local is empty.");
        }
        Logger.info("load banner from local success.");
    }
}
