/*
 * Turns an ApiService into the cloud banner stream: each banner response is passed through
 * BannerSaveFunction, the subscribe and each result are logged, and errors go to
 * BannerCloudErrorHandler before still reaching the subscriber.
 */
package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.common.data.net.api.ApiService;

import java.util.function.Function;

public final class BannerCloudFetchFunction implements Function {
    public final BannerLoader bannerLoader;

    public BannerCloudFetchFunction(BannerLoader bannerLoader) {
        this.bannerLoader = bannerLoader;
    }

    @Override
    public final Object apply(Object obj) {
        ApiService apiService = (ApiService) obj;
        return apiService.getBanners().map(new BannerSaveFunction(bannerLoader)).doOnSubscribe(BannerCloudStartLogger.INSTANCE).doOnNext(BannerCloudSuccessLogger.INSTANCE).doOnError(new BannerCloudErrorHandler(bannerLoader));
    }
}
