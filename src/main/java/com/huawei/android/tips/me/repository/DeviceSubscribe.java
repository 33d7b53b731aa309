package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.me.db.dao.DeviceDaoImpl;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * subscribe device
 */
public final class DeviceSubscribe implements ObservableOnSubscribe {
    public final String uidHash;

    public final String prodId;

    /**
     * DeviceSubscribe
     *
     * @param uidHash uid hash
     * @param prodId product ID
     */
    public DeviceSubscribe(String uidHash, String prodId) {
        this.uidHash = uidHash;
        this.prodId = prodId;
    }

    /**
     * Emits the devices for uidHash and prodId once, then completes. The locale is read on each
     * subscription, not when this object is built.
     */
    @Override
    public void subscribe(ObservableEmitter emitter) {
        emitter.onNext(DeviceDaoImpl.getInstance()
                .getDevice(uidHash, prodId, LocaleUtils.getLanguage()));
        emitter.onComplete();
    }
}
