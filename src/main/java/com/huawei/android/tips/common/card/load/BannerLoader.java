/*
 * Builds the local banner stream, which reads stored banners and logs its start, result and
 * failure.
 */
package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.common.data.entity.BannerEntity;

import app.util.CommonUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;

import java.util.List;

/**
 * banner 加载
 */
public class BannerLoader {
    /**
     * Errors are logged and then replaced by one empty list, so a failed read reaches subscribers
     * and BannerLocalResultLogger as an empty result.
     */
    public Observable<List<BannerEntity>> getLocalBanners() {
        return new ObservableCreate<>(LocalBannerOnSubscribe.INSTANCE).doOnError(BannerLocalErrorLogger.INSTANCE).onErrorReturnItem(CommonUtils.newArrayList()).doOnSubscribe(BannerLocalStartLogger.INSTANCE).doOnNext(BannerLocalResultLogger.INSTANCE);
    }
}
