/*
 * Observable source that reads the cards stored for one product id in the current language, emits
 * that result once as a single item, and completes.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.me.db.dao.DeviceDaoImpl;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * subscribe cards by prodId
 */
public final class CardsByProdIdSubscribe implements ObservableOnSubscribe {
    public final String prodId;

    /**
     * CardsByProdIdSubscribe
     *
     * @param prodId product ID
     */
    public CardsByProdIdSubscribe(String prodId) {
        this.prodId = prodId;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        // The language is read when subscribed, not when this object is built, so a locale change
        // in between is picked up. The DAO result is emitted unchanged.
        emitter.onNext(DeviceDaoImpl.getInstance()
                .getCards(prodId, LocaleUtils.getLanguage()));
        emitter.onComplete();
    }
}
