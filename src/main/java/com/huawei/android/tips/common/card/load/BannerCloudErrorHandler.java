package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.data.dao.DaoFactory;
import com.huawei.android.tips.common.data.net.utils.OkHttpUtils;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * A failed cloud load of banners: a 444 (nothing changed) keeps the stored banners; any other
 * failure clears the stored banners of another language or version.
 */
public final class BannerCloudErrorHandler implements Consumer<Throwable> {
    private final BannerLoader bannerLoader;

    public BannerCloudErrorHandler(BannerLoader bannerLoader) {
        this.bannerLoader = bannerLoader;
    }

    @Override
    public void accept(Throwable throwable) {
        if (OkHttpUtils.isResourceNotUpdate(throwable)) {
            Logger.info("load banner from cloud not update.");
            return;
        }
        DaoFactory.getInstance().getBannersDao().clearBanners();
        Logger.error("load banner from cloud fail.");
    }
}
