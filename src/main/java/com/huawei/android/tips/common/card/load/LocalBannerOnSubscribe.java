/*
 * The source of an RxJava Observable that reads every stored banner once per subscription, emits
 * that single list and then completes.
 */
package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.common.data.dao.DaoFactory;
import com.huawei.android.tips.common.data.entity.BannerEntity;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Emits the stored banners (an empty list when there are none), then completes.
 */
public final class LocalBannerOnSubscribe implements ObservableOnSubscribe<List<BannerEntity>> {
    public static final LocalBannerOnSubscribe INSTANCE = new LocalBannerOnSubscribe();

    private LocalBannerOnSubscribe() {
    }

    @Override
    public void subscribe(ObservableEmitter<List<BannerEntity>> emitter) {
        // getAllBanners gives an Optional; an absent result becomes a fresh empty list, so
        // subscribers always receive a list and never a missing value.
        emitter.onNext(DaoFactory.getInstance().getBannersDao().getAllBanners().orElse(new ArrayList<>()));
        // Completing right after the one emission ends the stream once the stored banners are
        // read.
        emitter.onComplete();
    }
}
