package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.me.db.dao.DeviceDaoImpl;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * subscribe device
 */
public final class DeviceSubscribe implements ObservableOnSubscribe {
    public final String prodId;

    public final String uidHash;

    /**
     * DeviceSubscribe
     *
     * @param prodId product ID
     * @param uidHash uid hash
     */
    public DeviceSubscribe(String prodId, String uidHash) {
        this.prodId = prodId;
        this.uidHash = uidHash;
    }

    /**
     * Emits the device for prodId and uidHash once, then completes. The locale is read on each
     * subscription, not when this object is built.
     */
    @Override
    public void subscribe(ObservableEmitter emitter) {
        emitter.onNext(((DeviceDaoImpl) DeviceDaoImpl.getInstance())
                .getDevice(prodId, uidHash, LocaleUtils.getLanguage()));
        emitter.onComplete();
    }
}
